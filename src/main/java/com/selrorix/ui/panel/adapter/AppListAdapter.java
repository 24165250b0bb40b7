/*
 * Shows a window of a PanelSystemAppAdapter. Positions are shifted by start into the shared
 * adapter, and observers are registered on that adapter, so its notifyDataSetChanged also
 * refreshes every page built on it.
 */
package com.selrorix.ui.panel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One page of the editor's list: pageSize entries of the whole list, from page * pageSize on. It
 * changes when the whole list does.
 */
public class AppListAdapter extends BaseAdapter {

    private final PanelSystemAppAdapter adapter;
    private final int pageSize;
    private final int start;

    public AppListAdapter(PanelSystemAppAdapter adapter, int pageSize, int page) {
        this.adapter = adapter;
        this.pageSize = pageSize;
        this.start = page * pageSize;
    }

    @Override
    public int getCount() {
        // Example: 23 entries, pageSize 10, page 2 gives start 20, so min(10, 3) = 3. On a page
        // past the end the difference is negative and max gives 0.
        return Math.max(0, Math.min(pageSize, adapter.getCount() - start));
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(start + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the whole list, so the same page position has a different id on
        // each page.
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(start + position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
