/*
 * Moves a list of views from a start offset by a target distance over a given duration. Each view
 * is shifted by the change since the last frame, not set to an absolute position. start must come
 * before update or finish. update advances by elapsed time and fires the finish listener when
 * done, finish jumps straight to the end, and both ask the listener to redraw. The X target is
 * fixed at 0.
 */
package panel;

import android.view.View;

import com.selrorix.ui.panel.view.FollowFingerViewGroup;

import java.util.List;

public final class PositionAnimator {
	private OnFinishListener onFinishListener;
	private FollowFingerViewGroup.InvalidateListener listener;
	private boolean running;
	private long startTime;
	private long duration;

	private int targetX;
	private int targetY;
	private int currentX;
	private int currentY;

	private int startX;
	private int startY;
	private List<View> views;

	public final void setOnFinishListener(OnFinishListener listener) {
		this.onFinishListener = listener;
	}

	public final void start(final List<View> views, final long duration, final int targetY, final int startY) {
		this.running = true;
		this.views = views;

		this.targetX = 0;
		this.targetY = targetY;
		this.startX = 0;
		this.startY = startY;

		this.duration = duration;
		this.currentX = 0;
		this.currentY = 0;
		this.startTime = System.currentTimeMillis();
	}

	public final void update() {
		if (this.running) {
			Double percent = (double) (System.currentTimeMillis() - this.startTime) / duration;

			// Offsets are applied incrementally relative to what was already moved
			int offsetX = (int) (this.targetX * percent - this.currentX);
			// Example: with targetY 300 over 300 ms, a call at 100 ms with currentY 0 moves the
			// views by 100, and a call at 250 ms with currentY 100 moves them by 150.
			int offsetY = (int) (this.targetY * percent - this.currentY);
			boolean finished = false;
			// The last frame moves exactly the remainder, so truncation or a late frame never
			// leaves the views short of, or past, the target.
			if (percent >= 1.0) {
				offsetX = this.targetX - this.currentX;
				offsetY = this.targetY - this.currentY;
				finished = true;
			}

			this.currentX += offsetX;
			this.currentY += offsetY;

			for (View v : this.views) {
				v.offsetTopAndBottom(offsetY);
				v.offsetLeftAndRight(offsetX);
			}

			if (finished) {
				this.running = false;
				if (this.onFinishListener != null) {
					// The finish listener runs after the views reach the target but before the
					// redraw request below.
					this.onFinishListener.onFinish();
				}
			}

			if (this.listener != null) {
				this.listener.onInvalidate();
			}

			return;
		}
	}

	/**
	 * Shifts the views by whatever remains to the target and requests a redraw, without calling
	 * the finish listener.
	 */
	public final void finish() {
		for (View v : this.views) {
			v.offsetTopAndBottom(this.targetY - this.currentY);
			v.offsetLeftAndRight(this.targetX - this.currentX);
		}

		if (this.listener != null) {
			this.listener.onInvalidate();
		}

		this.running = false;
	}

	public final void setListener(FollowFingerViewGroup.InvalidateListener listener) {
		this.listener = listener;
	}

	/**
	 * Absolute position is startY plus the distance moved so far; for example, 40 + 150 = 190.
	 */
	public final int getCurrentY() {
		return this.startY + this.currentY;
	}

	public final boolean isRunning() {
		return this.running;
	}

	public interface OnFinishListener {
		void onFinish();
	}
}
