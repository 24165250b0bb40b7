/*
 * A ProgressBar that glides towards a requested value instead of jumping to it. setProgress only
 * posts the target to a Handler. The Handler measures the distance, picks a step of about a tenth
 * of it, and re-posts itself to move one step per message until the distance is used up or 100 is
 * reached. Each change also rebuilds a done-of-total kilobyte text from totalSize, which getText
 * returns.
 */
package com.fenrovel.ui.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

@SuppressLint({ "HandlerLeak" })
public class SmoothProgressBar extends ProgressBar
{
    private Handler handler;
    private boolean isTextShow;
    private Paint mPaint;
    // The size of the next advance. It starts at a tenth of the distance and shrinks only for the
    // final step.
    private int mStep;
    // The distance still to cover for the current target; each step subtracts mStep.
    private int pendingDelta;
    private SmoothProgressListener listener;
    private String text;
    private long totalSize;

    public SmoothProgressBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.isTextShow = false;
        this.mStep = 1;
        this.init();
    }

    public SmoothProgressBar(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.isTextShow = false;
        this.mStep = 1;
        this.init();
    }

    Paint getPaint()
    {
        return this.mPaint;
    }

    boolean isTextShow()
    {
        return this.isTextShow;
    }

    public void setSmoothProgressListener(final SmoothProgressListener listener)
    {
        this.listener = listener;
    }

    private void init()
    {
        (this.mPaint = new Paint()).setAntiAlias(true);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setTextSize(18.0f);
        this.mPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
        // A Handler built with no Looper binds to the thread that creates the view, so every step
        // runs on that thread.
        this.handler = new Handler()
        {
            @Override
            public void handleMessage(final Message message)
            {
                SmoothProgressBar.this.doHandleMessageMain(message);
            }
        };
    }

    private void doHandleMessageMain(final Message message)
    {
        switch (message.what)
        {
        // This message moves the bar one step. For example, target 57 from 0 gives steps of 5 up
        // to 55, then a final step of 2 to land on 57.
        case 101:
        {
            // advance one step towards the requested progress
            int next = this.getProgress() + this.mStep;
            // Stepping stops at 100 whatever getMax returns.
            if (next > 100)
            {
                next = 100;
            }
            super.setProgress(next);
            this.setText(next);
            if (next == 100)
            {
                break;
            }
            this.pendingDelta -= this.mStep;
            if (this.pendingDelta > 0)
            {
                // The last step takes only what is left, so the bar stops on the value asked for.
                this.mStep = Math.min(this.mStep, this.pendingDelta);
                this.handler.sendEmptyMessage(101);
            }
            break;
        }
        // This message carries a new target in arg1.
        case 102:
            this.handleProgressChange(message.arg1);
            break;
        default:
            break;
        }
    }

    @Override
    public synchronized void setProgress(final int progress)
    {
        // Calls made before init has created the handler, such as from the superclass constructor,
        // are dropped.
        if (this.handler != null)
        {
            final Message message = new Message();
            message.what = 102;
            message.arg1 = progress;
            this.handler.sendMessage(message);
        }
    }

    private void handleProgressChange(final int target)
    {
        this.setText(target);
        // Zero resets the bar at once and cancels any remaining distance. A target at or below the
        // current value changes only the text.
        if (target == 0)
        {
            super.setProgress(0);
            this.pendingDelta = 0;
            return;
        }
        this.pendingDelta = target - this.getProgress();
        if (this.pendingDelta > 0)
        {
            // A target above the maximum is cut to the distance left to the maximum.
            if (target > this.getMax())
            {
                this.pendingDelta = this.getMax() - this.getProgress();
            }
            this.computeStep();
            this.handler.sendEmptyMessage(101);
        }
    }

    private void computeStep()
    {
        // A tenth of the distance, but at least 1: 57 gives 5, and 7 gives 1.
        this.mStep = this.pendingDelta / 10;
        if (this.mStep == 0)
        {
            this.mStep = 1;
        }
    }

    private void setText(final int progress)
    {
        // getMax must not be 0, or this division throws. The percent and the kilobyte figures are
        // truncated integers.
        final int percent = progress * 100 / this.getMax();
        long doneSize = this.totalSize * percent / 100L;
        if (doneSize > this.totalSize)
        {
            doneSize = this.totalSize;
        }
        this.text = new StringBuilder().append(doneSize / 1024L).append("K").append("/").append(this.totalSize / 1024L).append("K").toString();
    }

    public String getText()
    {
        return this.text;
    }
}
