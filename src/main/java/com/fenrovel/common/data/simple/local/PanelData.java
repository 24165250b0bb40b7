package com.fenrovel.common.data.simple.local;

import panel.DownloadItem;

/**
 * An item the server puts in the lock-screen panel. A folder holds its items as child panel
 * elements; an item inside a folder names the folder as its parent. The icon is a path value,
 * so the children are only panel items.
 */
public class PanelData extends AbstractContentData {

    public final String getParentId() {
        return getValue("parent_id");
    }

    public final boolean hasChildren() {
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
    public final DownloadItem getDownloadItem() {
        DownloadItem icon = new DownloadItem();
        icon.setPath(getValue("icon"));
        return icon;
    }
}
