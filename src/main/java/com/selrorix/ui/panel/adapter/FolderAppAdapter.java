/*
 * Builds each folder cell through PanelItemViews. Where that view already has a click listener,
 * the adapter replaces it with one that clears a business item's new mark, reports and launches
 * the item, then forwards the click to the grid as an item click.
 */
package com.selrorix.ui.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selrorix.R;

import java.util.List;

import panel.PanelBusinessItem;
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

    /**
     * A cell that opens its entry on its own click also tells the grid, whose item listener closes
     * the folder.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PanelItem item = items.get(position);
        View cell = PanelItemViews.getView(context, item, convertView, position);
        // Only cells that PanelItemViews gave a click listener are changed; the new listener takes
        // the place of that one.
        if (cell.hasOnClickListeners()) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item instanceof PanelBusinessItem) {
                        // Hides the new-item mark in the cell at once and marks the item read.
                        view.findViewById(R.id.newtip_iv).setVisibility(View.GONE);
                        ((PanelBusinessItem) item).markRead();
                    }
                    item.report();
                    // After launching, the click is passed on to the grid as an item click. This
                    // needs parent to be an AdapterView, or the cast throws ClassCastException.
                    item.launch();
                    ((AdapterView<?>) parent).performItemClick(view, position, getItemId(position));
                }
            });
        }
        return cell;
    }
}
