/*
 * Holds a copy of AppPanelManager's entries. updateData clears the local list and has the manager
 * copy its entries into it, and clearData empties it. Both notify observers, which include every
 * AppListAdapter page built on this adapter. Rows are recycled inc_app_item views, and the select
 * mark is shown by setting its drawable's level.
 */
package com.selrorix.ui.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.R;

import java.util.ArrayList;
import java.util.List;

import panel.AppPanelManager;
import panel.PanelItem;

/**
 * The editor's list: every entry AppPanelManager offers, in its order, each with a mark that is
 * on while the entry is selected.
 */
public class PanelSystemAppAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled only by updateData; empty until it is first called.
     */
    private final List<PanelItem> items = new ArrayList<PanelItem>();

    public PanelSystemAppAdapter(Context context) {
        this.context = context;
    }

    public final void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes the entries AppPanelManager holds now.
     */
    public final void updateData() {
        items.clear();
        AppPanelManager.getInstance().copyPanelItems(items);
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.inc_app_item, parent, false);
        }
        // The mark's look comes from its drawable's level: 1 when isActive is true, 0 when not.
        // Icon, title and level are set on every bind, so a recycled row never keeps another
        // entry's content or mark.
        PanelItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.imageview)).setImageDrawable(item.getIcon());
        ((TextView) convertView.findViewById(R.id.textview)).setText(item.getTitle());
        ((ImageView) convertView.findViewById(R.id.item_select_img)).getDrawable().setLevel(item.isActive() ? 1 : 0);
        return convertView;
    }
}
