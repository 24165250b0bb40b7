/*
 * Displays a fixed list of tool entries in a grid. It inflates control_panel_tool_item when no
 * recycled cell is given and rebinds icon and title each time. The list is used by reference and
 * never changed here.
 */
package com.selrorix.ui.panel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.R;

import java.util.ArrayList;

import panel.PanelItem;

/**
 * The panel's tool grid: each tool's icon and name. The grid's item listener starts the tool.
 */
public class SelrorixAppAdapter extends BaseAdapter {

    private final ArrayList<PanelItem> items;

    public SelrorixAppAdapter(ArrayList<PanelItem> items) {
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
        if (convertView == null) {
            // Inflated with the parent's context, since the adapter keeps no context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_panel_tool_item, parent, false);
        }
        // Icon and title are set on every bind, so a recycled cell shows only this entry.
        PanelItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.imageview)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.textview)).setText(item.getTitle());
        return convertView;
    }
}
