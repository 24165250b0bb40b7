/*
 * Draws two arrow glyphs at the vertical middle of its left and right edges while the cover is
 * shown, and turns horizontal swipes into page flips on the module. A gesture is tracked only if
 * the module allows touch at touch-down. The move is measured only between down and up, so a swipe
 * is judged by where it ends, not by its path.
 */
package com.selrorix.lockscreen.curlpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The curl page's view. It lets the lock screen show through and marks its edges with arrows; a
 * horizontal swipe over a fifth of its width flips a page: right to left on, left to right back.
 */
@SuppressLint("ViewConstructor")
final class CurlPageView extends View {

    private final CurlPageModule module;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean coverShown = true;
    private float downX;
    private boolean tracking;

    CurlPageView(Context context, CurlPageModule module) {
        super(context);
        this.module = module;
        paint.setColor(0xB3FFFFFF);
        // Centred alignment makes the x given to drawText the middle of the glyph.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(4, 0, 0, 0xFF000000);
    }

    void setCoverShown(boolean shown) {
        coverShown = shown;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = module.isTouchEnabled();
                downX = event.getX();
                // Returning false while touch is disabled lets the gesture go to the views
                // beneath; returning true is what brings the later up event here.
                return tracking;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = event.getX() - downX;
                    // The threshold is a fifth of the width: on a 1080-pixel view a move of more
                    // than 216 pixels flips, forward when the move is leftward (negative dx).
                    if (Math.abs(dx) > getWidth() / 5f) {
                        if (dx < 0) {
                            module.flipForward();
                        } else {
                            module.flipBackward();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                // Moves are claimed only while a gesture is tracked; no flip happens before the up
                // event.
                return tracking;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!coverShown) {
            return;
        }
        // 48 density-independent pixels: at density 3 the glyphs are 144 px, centred 72 px in from
        // each edge.
        float size = getResources().getDisplayMetrics().density * 48;
        paint.setTextSize(size);
        // The text is drawn from its baseline, so the baseline is set a third of the text size
        // below the centre to bring the glyph's body near mid-height.
        float y = getHeight() / 2f + size / 3f;
        canvas.drawText("\u2039", size / 2f, y, paint);
        canvas.drawText("\u203A", getWidth() - size / 2f, y, paint);
    }
}
