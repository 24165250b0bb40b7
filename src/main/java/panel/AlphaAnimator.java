/*
 * Fades a Paint from alpha 0 to 255 over 300 ms of wall-clock time. start() must come first,
 * because it creates the Paint and resets the timing. Each update() then sets the alpha from the
 * elapsed time and asks the listener to redraw.
 */
package panel;

import android.graphics.Paint;

import com.selrorix.ui.panel.view.FollowFingerViewGroup;

public final class AlphaAnimator {
	private long duration;
	private FollowFingerViewGroup.InvalidateListener listener;
	private boolean running;
	private long startTime;
	private int startAlpha;
	private int targetAlpha;
	private int currentAlpha;
	private Paint paint;

	public final void start() {
		running = true;
		targetAlpha = 255;
		startAlpha = 0;
		duration = 300L;
		currentAlpha = 0;
		paint = new Paint();
		startTime = System.currentTimeMillis();
	}

	public final void update() {
		if (this.running) {
			Double percent = (double) (System.currentTimeMillis() - this.startTime)
					/ duration;
			// At 150 ms, percent is 0.5, which gives 0 + (int)(255 * 0.5) = 127.
			currentAlpha = startAlpha
					+ (int) ((targetAlpha - startAlpha) * percent);
			// A late call can push percent past 1, so the alpha is pinned to 255 and the fade
			// ends.
			if (percent >= 1.0) {
				currentAlpha = targetAlpha;
				running = false;
			}

			this.paint.setAlpha(this.currentAlpha);
			if (this.listener != null) {
				this.listener.onInvalidate();
			}

		}
	}

	public final void setListener(FollowFingerViewGroup.InvalidateListener listener) {
		this.listener = listener;
	}
	
	public final Paint getPaint() {
		return this.paint;
	}
	
	public final boolean isRunning() {
		return this.running;
	}
}
