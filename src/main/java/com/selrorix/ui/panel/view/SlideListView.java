/*
 * Lets the user drag a single list row sideways and hands it to a listener when the drag is long
 * enough. On each down, startSlide records the start point and the row under the finger, skipping
 * header rows. When a move grows mostly horizontal past the touch slop, the list is sent a cancel
 * and the row follows the finger by translation. On up or cancel the row snaps back to place, and
 * the listener is told only if the finger ended more than a third of the list's width from where
 * it went down.
 */
package com.selrorix.ui.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows can be swiped away sideways: a row dragged across a third of the list's width
 * goes to the remove listener; a shorter drag puts it back.
 */
public class SlideListView extends ListView {

    /**
     * Hears that the user swiped a row away; the position counts header rows too.
     */
    public interface RemoveListener {
        void onRemove(View view, int position);
    }

    /**
     * Pixels of horizontal travel needed before a drag counts as a slide.
     */
    private final int touchSlop;
    private RemoveListener removeListener;
    private View slideView;
    /**
     * Adapter position of the row under the last down; it is passed to the listener as it is.
     */
    private int slidePosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the row on the down even when a child goes on to consume the down, so a later
        // slide still knows its row.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startSlide(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startSlide(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A slide starts at most once a gesture, needs a swipeable row, and needs more
                // horizontal than vertical travel from the down point.
                if (!sliding && slideView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    // The list stops treating the gesture as a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // The row follows the finger with no limit; while sliding, moves are not
                    // passed on, so the list does not scroll.
                    slideView.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    View view = slideView;
                    // The row goes back to position before the listener runs, so a row the
                    // listener keeps is shown in place.
                    view.setTranslationX(0);
                    // For a list 900 px wide the finger must end more than 300 px left or right of
                    // where it went down.
                    if (Math.abs(ev.getX() - downX) > getWidth() / 3 && removeListener != null) {
                        removeListener.onRemove(view, slidePosition);
                    }
                    slideView = null;
                    return true;
                }
                // A gesture that never slid forgets its row and goes on to the list's usual
                // handling.
                slideView = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startSlide(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        sliding = false;
        // pointToPosition gives INVALID_POSITION (-1) when no row is under the point, which is
        // below any header count and so also leaves slideView null; getChildAt takes an index
        // among visible rows, hence the first visible position is subtracted.
        slidePosition = pointToPosition((int) downX, (int) downY);
        // Header rows are not swiped away.
        slideView = slidePosition < getHeaderViewsCount()
                ? null : getChildAt(slidePosition - getFirstVisiblePosition());
    }
}
