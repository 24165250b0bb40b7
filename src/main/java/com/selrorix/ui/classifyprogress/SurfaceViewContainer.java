package com.selrorix.ui.classifyprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.R;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Draws the bound layout's icon and label onto its own translucent surface; before bindViews it
 * draws nothing.
 */
public class SurfaceViewContainer extends SurfaceView implements SurfaceHolder.Callback {
	private RelativeLayout container;
	private SurfaceHolder holder;
	private ImageView icon;
	private TextView label;
	private Paint clearPaint;
	private Logger log = LoggerFactory.getLogger(SurfaceViewContainer.class);
	private boolean surfaceReady;
	private boolean showContent;

	public SurfaceViewContainer(Context context) {
		super(context);
		initSurface();
	}

	public SurfaceViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface();
	}

	public SurfaceViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurface();
	}

	public final void bindViews(RelativeLayout layout) {
		container = layout;
		icon = (ImageView) container.findViewById(R.id.set_lock_image);
		label = (TextView) container.findViewById(R.id.set_lock_text);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		log.warn("onWindowVisibilityChanged visibility:{}", visibility);
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onAttachedToWindow() {
		log.warn("onAttachedToWindow");
		super.onAttachedToWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		log.warn("onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Until bindViews there is nothing to draw, so nothing to measure.
		if (container == null) {
			return;
		}
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = container.getChildAt(i);
			// Each child is measured at most to this view's measured size.
			childView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
		}

	}

	public final void setContentShown(boolean flag) {
		showContent = flag;
		// The draw is posted to run 5 ms later instead of running now.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				requestDraw();

			}
		}, 5);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		postDelayed(new Runnable() {

			@Override
			public void run() {
				requestDraw();

			}
		}, 5);
	}

	private synchronized void requestDraw() {
		log.warn("requestDraw visi:{}", getVisibility());
		// Skips drawing before surfaceCreated and after surfaceDestroyed.
		if (surfaceReady && clearPaint != null) {
			Canvas canvas = holder.lockCanvas();
			draw(canvas);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	private void initSurface() {
		setZOrderOnTop(true);
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	public void draw(Canvas canvas) {
		log.warn("draw");
		if (canvas != null) {
			super.draw(canvas);
			// Clearing after super.draw leaves the surface fully transparent when the content is
			// hidden.
			canvas.drawPaint(clearPaint);
			if (showContent && getVisibility() == View.VISIBLE && container != null) {
				// The icon drawable must be a BitmapDrawable. It is drawn at the top-left corner.
				canvas.drawBitmap(((BitmapDrawable) icon.getDrawable()).getBitmap(), 0, 0,
						label.getPaint());
				// Integer division runs before the float conversion. With height 200 and label
				// height 40, y is (200 + 20) / 2 = 110.
				float x = (getWidth() - label.getMeasuredWidth()) / 2;
				float y = (getHeight() + label.getMeasuredHeight() / 2) / 2;
				label.getPaint().setColor(label.getTextColors().getDefaultColor());
				label.getPaint().setTextSize(label.getTextSize());
				canvas.drawText(label.getText().toString(), x, y, label.getPaint());
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		log.warn("surfaceCreated");
		surfaceReady = true;
		requestDraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		log.warn("surfaceDestroyed");
		surfaceReady = false;
	}
}
