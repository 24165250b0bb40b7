package com.selrorix.ui.classifyprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenrovel.common.phone.util.TaskExecutor;

/**
 * Draws two numbers and a slash, right-aligned from the right edge. current is rightmost, then
 * "/", then target to their left, and only target moves during the animation.
 */
public class NumView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private int current;
	private int target;
	private int digitSize;
	private int slashSize;
	private int slideDistance;
	private int slideOffset;
	private Paint textPaint;
	private Paint clearPaint;
	private boolean surfaceReady;
	private int width;
	private int height;
	private boolean animating;
	private int animState;
	private int offsetX;
	private float alpha;
	private long animStartTime;
	private int currentSpacing;
	private int slashSpacing;
	private int digitSpacing;
	private int currentSize;
	private int marginBottom;
	private int marginStart;

	public NumView(Context context) {
		super(context);
		init();
	}

	public NumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public final int getCurrent() {
		return current;
	}

	public final void setCurrent(int value) {
		current = value;
	}

	public final void animateTo(int value) {
		// Negative values count as 0, and the shown target is value plus one. For example,
		// animateTo(4) shows "05".
		target = (value < 0 ? 0 : value) + 1;
		animating = true;
		animState = 0;
		animStartTime = System.currentTimeMillis();
		redraw();
	}

	private void resetAnimation() {
		alpha = 1;
		offsetX = 0;
		animating = false;
		animState = 4;
		redraw();
	}

	/**
	 * Does nothing until surfaceChanged has created the paints. lockCanvas returns null while the
	 * surface is unavailable.
	 */
	public final void redraw() {
		if (clearPaint != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void init() {
		setZOrderOnTop(true);
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);

		target = 0;
		current = 0;
		animState = 4;
		// alpha is a 0 to 1 fraction that drawDigits multiplies by 255. This 255 is replaced at
		// once by resetAnimation.
		alpha = 255;
		resetAnimation();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPaint(clearPaint);

		if (getVisibility() == View.VISIBLE) {
			if (canvas != null && width != 0 && height != 0) {
				// offsetX is applied vertically, and only to the target text.
				int offsetY = offsetX + marginBottom;
				String currentText = formatTwoDigits(current);
				drawDigits(marginStart
						+ (digitSize + digitSpacing) * currentText.length()
						+ (slashSize + slashSpacing) + digitSpacing, canvas,
						formatTwoDigits(target), currentSize, currentSpacing,
						offsetY);
				drawDigits(marginStart + (digitSize + digitSpacing) * currentText.length()
						+ (digitSpacing / 2), canvas, "/", slashSize,
						slashSpacing, marginBottom);
				drawDigits(marginStart, canvas, currentText, digitSize, digitSpacing,
						marginBottom);
			}

			// Each frame queues one more step. The steps go on until state 4 calls resetAnimation,
			// which clears animating.
			if (animating) {
				// Advances the fade/slide animation by one step, then redraws.
				TaskExecutor.getInstance().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Phases are timed in 150 ms units. Scaling progress by 2 and 3 makes
						// phase 2 last 75 ms and phase 3 last 50 ms.
						float progress = (float) (System.currentTimeMillis() - animStartTime) / 150;
						switch (animState) {
						// Phase 0 fades to half alpha while the offset grows to slideDistance.
						case 0:
							if (progress >= 1) {
								animState = 1;
								alpha = 0.5f;
								offsetX = slideDistance;
								animStartTime = System.currentTimeMillis();
								break;
							}

							alpha = progress * 0.5f;
							offsetX = (int) (progress * slideDistance);
							break;
						// Phase 1 returns to full alpha while the offset swings from slideDistance
						// to -slideOffset.
						case 1:
							if (progress >= 1) {
								alpha = 1;
								animState = 2;
								offsetX = -slideOffset;
								animStartTime = System.currentTimeMillis();
								break;
							}

							alpha = 0.5f + progress * 0.5f;
							offsetX = (int) (slideDistance - progress
									* (slideDistance + slideOffset));
							break;
						// Phase 2 moves from -slideOffset to +slideOffset, and phase 3 settles
						// back to 0.
						case 2:
							progress *= 2;
							if (progress >= 1) {
								animState = 3;
								offsetX = slideOffset;
								animStartTime = System.currentTimeMillis();
								break;
							}

							offsetX = (int) (-slideOffset + progress
									* (slideOffset * 2));
							break;
						case 3:
							progress *= 3;
							if (progress >= 1) {
								animState = 4;
								offsetX = 0;
								animStartTime = System.currentTimeMillis();
								break;
							}

							offsetX = (int) (slideOffset - progress * slideOffset);
							break;
						case 4:
							resetAnimation();
							break;
						}
						redraw();
					}

				}, 5);
			}
		}
	}

	private void drawDigits(int xBase, Canvas canvas, String text, int size,
			int spacing, float offsetY) {
		textPaint.setTextSize(size);
		textPaint.setAlpha((int) (255 * alpha));

		for (int i = 0; i < text.length(); i++) {
			// Characters are placed leftward, ending xBase from the right edge. Negative spacing
			// overlaps glyphs: for "05" with size 45 and spacing -18, the first x is width - xBase
			// - 72.
			float x = width - xBase - (text.length() - i) * size
					- (text.length() - i - 1) * spacing;
			canvas.drawText(new StringBuilder().append(text.charAt(i))
					.toString(), x, height - offsetY, textPaint);
		}
	}

	private static String formatTwoDigits(int num) {
		// Only values below 10 are padded: 7 becomes "07" and 123 stays "123".
		return num < 10 ? "0" + num
				: new StringBuilder().append(num).toString();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		redraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Runs only when the size changes. The paints created here are what redraw waits for.
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;
			// Sizes are scaled from a 1080x1920 reference layout.
			this.slideDistance = this.width * 50 / 1080;
			this.slideOffset = this.width * 10 / 1080;
			this.currentSize = this.width * 65 / 1080;
			this.slashSize = this.width * 45 / 1080;
			this.digitSize = this.width * 45 / 1080;
			// At width 1080 this is -25 px, so the digits are drawn closer together.
			this.currentSpacing = -this.width * 25 / 1080;
			this.slashSpacing = -this.width * 18 / 1080;
			this.digitSpacing = -this.width * 18 / 1080;

			this.marginBottom = this.height * 40 / 1920;
			this.marginStart = this.width * 30 / 1080;

			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);
			clearPaint = new Paint();
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
