/*
 * Read contract for one lock-screen panel entry, which PanelData implements; a folder lists its
 * entries through getChildItems. Most fields are strings as the server sent them, and the status
 * flags use "1" for yes.
 */
package com.fenrovel.common.data.simple.local;

import java.util.List;

import panel.DownloadItem;

/**
 * An entry of the lock-screen panel as the server gives it: a business app, web page or folder,
 * with its icon, its place in the panel and whether the user has seen it.
 */
public interface LocalDataItem {

    String getId();

    String getName();

    /**
     * What a tap opens: "app", "web", "external_web" or another type the panel does not open.
     */
    String getType();

    /**
     * The address a tap opens; also tells the taobao entries ("sdk-taobao...") apart.
     */
    String getCategory();

    String getPackageName();

    /**
     * "1" when the user may take the entry out of the panel.
     */
    String getEditStatus();

    /**
     * "1" when the entry is in the panel unless the user took it out.
     */
    String getShowStatus();

    /**
     * PanelData answers this from its Status field rather than from a stored value.
     */
    boolean isRead();

    /**
     * The icon's file on the server.
     */
    DownloadItem getDownloadItem();

    /**
     * A folder's entries, in their order; empty for any other entry.
     */
    List<LocalDataItem> getChildItems();
}
