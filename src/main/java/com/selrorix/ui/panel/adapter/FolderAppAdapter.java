package com.selrorix.ui.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import panel.PanelItem;
import panel.PanelItemViews;

/**
 * An open folder's grid: its entries, each opening itself when tapped.
 */
public class FolderAppAdapter extends BaseAdapter {

    private final Context context;
    private final List<PanelItem> items;

    public FolderAppAdapter(Context context, List<PanelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PanelItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return PanelItemViews.getView(context, items.get(position), convertView, position);
    }
}
