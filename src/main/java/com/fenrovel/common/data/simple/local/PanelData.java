/*
 * Lock-screen panel entry backed by content-record values: each LocalDataItem getter reads one
 * fixed key, the icon becomes a DownloadItem built from the "icon" path, and a folder's entries
 * are its PanelData children. Read state comes from the Status field, not from a value.
 */
package com.fenrovel.common.data.simple.local;

import java.util.ArrayList;
import java.util.List;

import panel.DownloadItem;

/**
 * An item the server puts in the lock-screen panel. A folder holds its items as child panel
 * elements; an item inside a folder names the folder as its parent. The icon is a path value,
 * so the children are only panel items.
 */
public class PanelData extends AbstractContentData implements LocalDataItem {

    public final String getParentId() {
        return getValue("parent_id");
    }

    public final boolean hasChildren() {
        // Counts every child, not only PanelData ones, so a child of another class also makes this
        // true.
        return !getChildren().isEmpty();
    }

    public final String getInfo() {
        return getValue("info");
    }

    public final void setInfo(String info) {
        setValue("info", info);
    }

    /**
     * The icon's file on the server.
     */
    @Override
    public final DownloadItem getDownloadItem() {
        // A new item is built on every call, so changes made to it are not kept.
        DownloadItem icon = new DownloadItem();
        icon.setPath(getValue("icon"));
        return icon;
    }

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
        // Only the read status counts; downloaded, failed and skipped all give false.
        return getStatus() == Status.read.ordinal();
    }

    @Override
    public final List<LocalDataItem> getChildItems() {
        // The list is a new copy, so adding to or removing from it leaves the children unchanged.
        return new ArrayList<LocalDataItem>(getChildren(PanelData.class));
    }
}
