/*
 * Draws pageCount circles, centred as a group across the view's width and at its vertical middle,
 * filling the one at currentPage and outlining the rest. Sizes come from dimension resources read
 * once, and each setter redraws through invalidate.
 */
package com.selrorix.ui.panel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrorix.R;

/**
 * The row of dots under the app list: one dot a page, the current page's dot filled.
 */
public class AppListWaypoint extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int interval;
    private int pageCount;
    private int currentPage;

    public AppListWaypoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimensionPixelSize(R.dimen.app_list_radius);
        interval = getResources().getDimensionPixelSize(R.dimen.app_list_interval);
        paint.setColor(getResources().getColor(R.color.app_list_circle));
    }

    public final void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    public final void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int step = radius * 2 + interval;
        // Example: radius 4, interval 8, 3 pages, width 100. The step is 16 and the row is 3*16-8
        // = 40 wide, so the first centre is (100-40)/2+4 = 34, then 50 and 66.
        float x = (getWidth() - (pageCount * step - interval)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A currentPage outside 0 to pageCount-1 leaves every dot outlined; a pageCount of 0
            // draws nothing.
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
