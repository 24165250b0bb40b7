/*
 * Keeps a local list that always ends with addItem. The constructor starts it with addItem alone,
 * and updateSelected rebuilds it from AppPanelManager's selection and appends addItem again.
 * getView hands each FolderItem the current folderControl before building its view, so a folder
 * bound before setFolderControl is called receives null.
 */
package com.selrorix.ui.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import panel.AddAppPanelItem;
import panel.AppPanelManager;
import panel.FolderItem;
import panel.FolderView;
import panel.PanelItem;
import panel.PanelItemViews;

/**
 * The panel's app grid: the selected entries, then the "+" entry that opens the editor. A folder
 * opens its entries in the folder view.
 */
public class PanelSelectedAppAdapter extends BaseAdapter {

    private final Context context;
    private final AddAppPanelItem addItem;
    /**
     * Never empty: addItem is always last, so the count is the selection size plus one.
     */
    private final List<PanelItem> items = new ArrayList<PanelItem>();
    private FolderView folderControl;

    public PanelSelectedAppAdapter(Context context, AddAppPanelItem addItem) {
        this.context = context;
        this.addItem = addItem;
        items.add(addItem);
    }

    public final void setFolderControl(FolderView folderControl) {
        this.folderControl = folderControl;
    }

    /**
     * Takes the selection AppPanelManager holds now.
     */
    public final void updateSelected() {
        items.clear();
        // Example: a selection of 5 entries gives 6 positions, with the "+" entry at position 5.
        items.addAll(AppPanelManager.getInstance().getSelectedItems());
        items.add(addItem);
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
        PanelItem item = items.get(position);
        // The folder view is set again on every bind, so a later setFolderControl reaches folders
        // when they are next drawn.
        if (item instanceof FolderItem) {
            ((FolderItem) item).setFolderView(folderControl);
        }
        return PanelItemViews.getView(context, item, convertView, position);
    }
}
