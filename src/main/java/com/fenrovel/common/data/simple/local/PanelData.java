package com.fenrovel.common.data.simple.local;

import java.util.ArrayList;
import java.util.List;

import panel.DownloadItem;

/**
 * An item the server puts in the lock-screen panel. A folder holds its entries as child panel
 * items.
 */
public class PanelData extends AbstractContentData implements LocalDataItem {

    @Override
    public final String getName() {
        return getValue("name");
    }

    @Override
    public final String getType() {
        return getValue("type");
    }

    @Override
    public final String getCategory() {
        return getValue("category");
    }

    @Override
    public final String getPackageName() {
        return getValue("package_name");
    }

    @Override
    public final String getEditStatus() {
        return getValue("edit_status");
    }

    @Override
    public final String getShowStatus() {
        return getValue("show_status");
    }

    @Override
    public final boolean isRead() {
        return getStatus() == Status.read.ordinal();
    }

    @Override
    public final DownloadItem getIcon() {
        return getChild(DownloadItem.class);
    }

    @Override
    public final List<LocalDataItem> getChildItems() {
        return new ArrayList<LocalDataItem>(getChildren(PanelData.class));
    }

    public final boolean isDirectory() {
        return !getChildren(PanelData.class).isEmpty();
    }
}
