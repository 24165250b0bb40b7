/*
 * Splits the items of a PanelSystemAppAdapter into pages of GridViews held as children of this
 * ScrollLayout, one inflated grid container per page, each backed by an AppListAdapter built from
 * the shared adapter, the page size and its page index. setAdapter must be called before
 * rebuildPages, which sizes pages from the view height, recreates every page and reattaches the
 * stored click listener. Clicks are reported with a position across all pages. Page changes keep
 * only the current page and its neighbours filled.
 */
package com.selrorix.ui.panel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;
import com.selrorix.ui.panel.adapter.AppListAdapter;
import com.selrorix.ui.panel.adapter.PanelSystemAppAdapter;

import java.util.ArrayList;
import java.util.List;

import panel.Logger;
import panel.LoggerFactory;

@SuppressLint("InflateParams")
public class AppList extends ScrollLayout {
    private static Logger logger = LoggerFactory.getLogger(AppList.class);
    private AdapterView.OnItemClickListener itemClickListener;
    private List<AppListAdapter> pageAdapters = new ArrayList<AppListAdapter>();
    private List<GridView> gridPages = new ArrayList<GridView>();
    private PanelSystemAppAdapter adapter;
    /**
     * Items per page; rebuildPages recomputes it, and click positions are mapped with the current
     * value, so it must match what the page adapters were built with.
     */
    private int pageSize = 20;

    public AppList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setAdapter(PanelSystemAppAdapter panelSystemAppAdapter) {
        adapter = panelSystemAppAdapter;
    }

    /**
     * One child per page, since rebuildPages adds exactly one container per page.
     */
    public final int getPageCount() {
        return getChildCount();
    }

    @Override
    public final void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(new OnPageChangeListener() {
            public final void onPageChanged() {
                listener.onPageChanged();
                int currentPage = getCurrentPage();
                // Pages more than one away from the current page drop their cells; a page coming
                // next to the current one lays its cells out again before it shows.
                for (int i = 0; i < gridPages.size(); i++) {
                    if (i < currentPage - 1 || i > currentPage + 1) {
                        gridPages.get(i).removeAllViewsInLayout();
                    } else {
                        gridPages.get(i).requestLayout();
                    }
                }
            }
        });
    }

    /**
     * Clears both lists and all children before rebuilding, so the page lists and children stay
     * index-aligned.
     */
    public final void rebuildPages() {
        gridPages.clear();
        pageAdapters.clear();
        removeAllViews();
        float density = ModuleProviders.getContext().getResources().getDisplayMetrics().density;
        // 88 dp rounded to pixels; at density 2 it is 176.5, truncated to 176.
        int itemHeight = (int) (density * 88.0f + 0.5);
        // Rows that fit times 4 columns, at least one row. Before the first layout the height is
        // 0, so 5 rows (20 items) are assumed. With density 2 (itemHeight 176) and height 900 it is
        // 5 rows, so 20 items.
        pageSize = (getHeight() == 0 ? 5 : Math.max(1, getHeight() / itemHeight)) * 4;
        // Ceiling division: 45 items with pageSize 20 give 2 + 1 = 3 pages, and 0 items give no
        // pages.
        int pageCount = adapter.getCount() / pageSize + (adapter.getCount() % pageSize == 0 ? 0 : 1);
        for (int i = 0; i < pageCount; ++i) {
            View gridContainer = LayoutInflater.from(getContext()).inflate(R.layout.inc_app_grid, null);
            GridView gridView = (GridView) gridContainer.findViewById(R.id.app_grid);
            AppListAdapter pageAdapter = new AppListAdapter(adapter, pageSize, i);
            gridView.setAdapter(pageAdapter);
            addView(gridContainer);
            gridPages.add(gridView);
            pageAdapters.add(pageAdapter);
        }
        // The new grids start without listeners, so the stored one is applied again.
        setItemClickListener(itemClickListener);
        updatePages();
        updateIndicator();
    }

    public final void setItemClickListener(final AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        for (int i = 0; i < gridPages.size(); ++i) {
            // Each grid's listener captures its own page index.
            final int page = i;
            gridPages.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener(){
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Page 2, pageSize 20, position 3 reports 43.
                    logger.warn("onItemClick position:{}", page * pageSize + position);
                    listener.onItemClick(adapterView, view, page * pageSize + position, id);
                    view.requestLayout();
                }
            });
        }
    }
}
