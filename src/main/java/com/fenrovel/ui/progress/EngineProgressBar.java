/*
 * A transparent SurfaceView, drawn above its window, that shows a time-driven progress line along
 * the bottom edge of its surface. startProgress begins a linear 5000 ms run from the left edge.
 * Each frame that reaches the rectangles posts a 5 ms task that either advances progress and
 * redraws, or, once the run has finished, hides the view. finishProgress squeezes what is left of
 * the run into 200 ms, and setProgressComplete jumps straight to full width. The surface callbacks
 * supply the geometry and gate drawing, sharing progress, offsets and flags with that tick loop.
 */
package com.fenrovel.ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenrovel.common.phone.util.TaskExecutor;

import panel.Logger;
import panel.LoggerFactory;

public class EngineProgressBar extends SurfaceView implements SurfaceHolder.Callback
{
    private Paint backgroundPaint;
    private Rect backgroundRect;
    private Paint clearPaint;
    /**
     * This is true whenever no run is animating: at construction, once a run reaches the end,
     * after setProgressComplete and after the view is set to GONE. The posted tick hides the view
     * as soon as it sees true.
     */
    private boolean finished;
    private SurfaceHolder holder;
    private int leftOffset;
    private Logger logger;
    /**
     * The right edge of the filled rectangle, in surface pixels; the bar is full at leftOffset +
     * progressWidth.
     */
    private int progress;
    private Paint progressPaint;
    private Rect progressRect;
    private int progressWidth;
    /**
     * Set only by setBarColor and 0 until then. setBarColor must run before surfaceChanged,
     * because topOffset and both rectangles are computed there and rebuilt only when the surface
     * size changes.
     */
    private int progressbarHeight;
    /**
     * The position a run interpolates from: leftOffset for a new run, or the current progress
     * after finishProgress.
     */
    private int startProgressValue;
    private long startTime;
    private int surfaceHeight;
    private int surfaceWidth;
    /**
     * True between surfaceCreated and surfaceDestroyed; drawProgress draws nothing outside that
     * window.
     */
    private boolean surfaceReady;
    private int topOffset;
    /**
     * Mirrors the last value passed to setVisibility, and draw and finishProgress read this field
     * rather than the view's own state.
     */
    private int visibility;

    /**
     * All three constructors set the same defaults: hidden, finished, and a 5000 ms run.
     */
    public EngineProgressBar(final Context context)
    {
        super(context);
        this.logger = LoggerFactory.getLogger(EngineProgressBar.class);
        this.duration = 5000;
        this.visibility = View.GONE;
        this.finished = true;
        this.initPaints();
    }

    public EngineProgressBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.logger = LoggerFactory.getLogger(EngineProgressBar.class);
        this.duration = 5000;
        this.visibility = View.GONE;
        this.finished = true;
        this.initPaints();
    }

    public EngineProgressBar(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.logger = LoggerFactory.getLogger(EngineProgressBar.class);
        this.duration = 5000;
        this.visibility = View.GONE;
        this.finished = true;
        this.initPaints();
    }

    /**
     * Length of the current run in milliseconds: 5000 after startProgress, 200 after
     * finishProgress.
     */
    private int duration;

    public final void setBarColor(final int color, final int progressbarHeight)
    {
        this.progressbarHeight = progressbarHeight;
        this.progressPaint.setColor(color);
        // The background is always transparent, so only the progress colour is visible.
        this.backgroundPaint.setColor(Color.TRANSPARENT);
    }

    private void initPaints()
    {
        // Drawing the surface on top, with a transparent pixel format, lets the window show
        // through everywhere except the painted bar.
        this.setZOrderOnTop(true);
        (this.holder = this.getHolder()).setFormat(PixelFormat.TRANSPARENT);
        // The callback ties surfaceReady and the bar's geometry to the surface lifecycle.
        this.holder.addCallback(this);
        (this.progressPaint = new Paint()).setAntiAlias(true);
        (this.backgroundPaint = new Paint()).setAntiAlias(true);
        (this.clearPaint = new Paint()).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Linear in elapsed time, for example start 0, width 1000 and 2500 of 5000 ms gone gives 500.
     * Reaching the right edge clamps progress and marks the run finished, once surfaceChanged
     * has given the bar its geometry.
     */
    private void updateProgress()
    {
        final double fraction = (double)(System.currentTimeMillis() - this.startTime) / this.duration;
        // For example, after finishProgress at 600 on a 1000 px bar, half of the 200 ms run gives
        // 600 + 0.5 * (1000 - 600) = 800.
        this.progress = this.startProgressValue + (int)(fraction * (this.leftOffset + this.progressWidth - this.startProgressValue));
        if (this.backgroundRect != null && this.progress >= this.leftOffset + this.progressWidth)
        {
            this.progress = this.leftOffset + this.progressWidth;
            this.finished = true;
        }
        this.drawProgress();
    }

    public final void finishProgress()
    {
        // Only a run that is still going, on a view not set to GONE, is shortened; otherwise the
        // call has no effect.
        if (this.visibility != View.GONE && !this.finished)
        {
            this.startProgressValue = this.progress;
            this.startTime = System.currentTimeMillis();
            this.duration = 200;
        }
    }

    /**
     * Because finished is already true, the tick posted by this frame hides the view again about 5
     * ms later. If the surface is not ready, nothing is drawn, no tick is posted and the view
     * stays VISIBLE.
     */
    public final void setProgressComplete()
    {
        this.setVisibility(View.VISIBLE);
        this.finished = true;
        this.progress = this.leftOffset + this.progressWidth;
        this.drawProgress();
    }

    public final void startProgress()
    {
        this.setVisibility(View.VISIBLE);
        this.finished = false;
        this.startProgressValue = this.leftOffset;
        this.duration = 5000;
        // updateProgress overwrites this at once, from startProgressValue and a near-zero elapsed
        // fraction.
        this.progress = 0;
        this.startTime = System.currentTimeMillis();
        this.updateProgress();
    }

    @Override
    public void setVisibility(final int visibility)
    {
        // The value is stored before the superclass call so that draw and finishProgress see it.
        // GONE also ends any run, which makes the next tick hide the view instead of advancing it.
        if ((this.visibility = visibility) == View.GONE)
        {
            this.progress = 0;
            this.finished = true;
        }
        super.setVisibility(visibility);
    }

    /**
     * lockCanvas limits the frame to backgroundRect; before surfaceChanged that rect is null, and
     * the whole surface is locked instead.
     */
    private synchronized void drawProgress()
    {
        this.logger.warn("requestDrawProgress w:{} h:{}", this.getWidth(), this.getHeight());
        if (this.surfaceReady && this.clearPaint != null)
        {
            final Canvas lockCanvas = this.holder.lockCanvas(this.backgroundRect);
            this.draw(lockCanvas);
            this.holder.unlockCanvasAndPost(lockCanvas);
            this.logger.warn("requestDrawProgress end");
        }
    }

    @Override
    public void draw(final Canvas canvas)
    {
        this.logger.warn("draw");
        super.draw(canvas);
        if (canvas != null)
        {
            canvas.drawPaint(this.clearPaint);
            if (this.visibility == View.VISIBLE && this.backgroundRect != null)
            {
                canvas.drawRect(this.backgroundRect, this.backgroundPaint);
                this.logger.warn("leftOffset:{} topOffset:{} progress:{} progressbarHeight:{}", this.leftOffset, this.topOffset, this.progress, this.progressbarHeight);
                // With progress 500 and a 6 px bar at topOffset 1914, the filled part spans x 0 to
                // 500 and y 1914 to 1920.
                this.progressRect.set(this.leftOffset, this.topOffset, this.progress, this.topOffset + this.progressbarHeight);
                canvas.drawRect(this.progressRect, this.progressPaint);
                // keep animating until finished, then hide the bar
                TaskExecutor.getInstance().postDelayed(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (!EngineProgressBar.this.finished)
                        {
                            EngineProgressBar.this.updateProgress();
                            return;
                        }
                        EngineProgressBar.this.setVisibility(View.GONE);
                    }
                }, 5);
            }
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder)
    {
        this.logger.warn("surfaceCreated");
        // Ticks are posted only from completed draws, so a run whose frames were skipped while the
        // surface was absent resumes here. Its elapsed time still counts from startTime, so it may
        // jump ahead or end at once.
        this.surfaceReady = true;
        this.drawProgress();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int surfaceWidth, final int surfaceHeight)
    {
        this.logger.warn("width:{} height:{}", surfaceWidth, surfaceHeight);
        // Geometry is rebuilt only when the size changes. The bar sits on the bottom edge, so a
        // 1920 px tall surface with a 6 px bar gives topOffset 1914. A bar started before the
        // surface was sized is drawn now, which sets off its ticks.
        if (this.surfaceWidth != surfaceWidth || this.surfaceHeight != surfaceHeight)
        {
            this.surfaceWidth = surfaceWidth;
            this.surfaceHeight = surfaceHeight;
            this.topOffset = this.surfaceHeight - this.progressbarHeight;
            this.leftOffset = 0;
            this.progressWidth = this.surfaceWidth;
            this.progressRect = new Rect(this.leftOffset, this.topOffset, this.leftOffset + this.progressWidth, this.topOffset + this.progressbarHeight);
            this.backgroundRect = new Rect(this.leftOffset, this.topOffset, this.leftOffset + this.surfaceWidth, this.topOffset + this.progressbarHeight);
            this.drawProgress();
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder)
    {
        this.logger.warn("surfaceDestroyed");
        // Later draws are skipped, and since ticks come only from draws, a running animation
        // pauses until the surface is created again.
        this.surfaceReady = false;
    }
}
