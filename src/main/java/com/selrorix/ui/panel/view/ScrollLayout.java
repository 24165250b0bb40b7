/*
 * Lays its children out side by side as pages, each exactly as wide and tall as this view, and
 * moves between them by scrolling the view itself, so page i shows when the scroll x is i times
 * the width. Touches pass to the children until a horizontal move passes the touch slop or a touch
 * lands while a snap animation is still running. Then onTouchEvent drags the content with the
 * finger. On release it picks a page from the fling speed or from the nearest page, and snapToPage
 * animates there through the Scroller, which computeScroll steps frame by frame. currentPage is
 * the one state the layout, the snap and the listener share.
 */
package com.selrorix.ui.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one child a page, each as wide as this view. A horizontal swipe scrolls to
 * the next or previous page and the listener hears of the page change.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * Hears that another page became the current one.
     */
    public interface OnPageChangeListener {
        void onPageChanged();
    }

    /**
     * Fling threshold in pixels per second, since the tracker's velocity is computed over 1000 ms;
     * a slower release snaps to the nearest page instead.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    /**
     * Horizontal distance in pixels a finger must travel from its down point before the gesture is
     * taken from the children.
     */
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private OnPageChangeListener pageChangeListener;
    /**
     * Index of the page snapped to last; kept within 0 and the child count minus one by
     * updatePages and snapToPage.
     */
    private int currentPage;
    private float lastMotionX;
    private float downX;
    private boolean dragging;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child gets this view's own measured size as an exact spec, so each page fills the
        // view whatever its own layout params ask.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans from i*width to (i+1)*width; with a width of 1080, page 2 spans x from
            // 2160 to 3240.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed) {
            // After a size change the old scroll offset no longer lines up with a page, so the
            // view jumps straight to the current page at the new width.
            scrollTo(currentPage * width, 0);
        }
    }

    /**
     * Keeps the current page among the pages there are now and shows it.
     */
    public final void updatePages() {
        // With no children the inner min gives -1 and the max lifts it to 0; with 3 children a
        // current page of 5 becomes 2.
        currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
        // Stops any running snap, so computeScroll does not move the view away from the page set
        // here.
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
        requestLayout();
    }

    /**
     * Tells the listener which page is shown, so a page indicator can follow.
     */
    public final void updateIndicator() {
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged();
        }
    }

    /**
     * Scrolls to the page, or as near to it as there are pages.
     */
    public final void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Distance left to the target page; it is negative when the target lies to the left of the
        // present scroll.
        int dx = page * getWidth() - getScrollX();
        // The duration in milliseconds equals the distance in pixels, so a 540 px move takes 540
        // ms and a zero move ends at once.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
        boolean changed = page != currentPage;
        currentPage = page;
        // Asks for a redraw; the redraw calls computeScroll, which drives the animation.
        invalidate();
        if (changed) {
            updateIndicator();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the view to the Scroller's current point and asks for another frame
        // until computeScrollOffset reports the scroll is over.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastMotionX = downX;
                // A down during a running snap is intercepted at once, so the user can catch the
                // page mid-flight.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so vertical moves stay with the children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                break;
            default:
                // Up, cancel and other actions end interception.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker lives for one gesture; it is released and set to null on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right gives a negative dx, which scrolls the content left and
                // shows the previous page.
                int dx = (int) (lastMotionX - event.getX());
                lastMotionX = event.getX();
                scrollBy(dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                // A positive velocity means the finger flung to the right, toward the previous
                // page; no page is skipped past either end.
                if (velocityX > SNAP_VELOCITY && currentPage > 0) {
                    snapToPage(currentPage - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
                    snapToPage(currentPage + 1);
                } else if (getWidth() > 0) {
                    // Adding half a width rounds to the nearest page: with width 1080 and scroll
                    // 600, (600 + 540) / 1080 = 1. The width check keeps a zero-width view from
                    // dividing by zero.
                    snapToPage((getScrollX() + getWidth() / 2) / getWidth());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        // Returns true for every event, so this view keeps the whole gesture once it receives it.
        return true;
    }
}
