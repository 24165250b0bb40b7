/*
 * Wallpaper resource record: id, state and favourite flag as text, with its thumbnail and file as
 * DownloadItem children named "thumbnail" and "file".
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.DownloadItem;

/**
 * A wallpaper resource the app knows of, by id: whether it is usable (state "1"), whether the user
 * marked it a favourite ("1"), and its thumbnail and file.
 */
public class ResourceData extends DefaultSimpleData {

    /**
     * Not final, unlike the other getters, so a subclass can override it.
     */
    public String getId() {
        return getValue("id");
    }

    public final String getState() {
        return getValue("state");
    }

    public final String getFavorite() {
        return getValue("favorite");
    }

    public final DownloadItem getThumbnail() {
        return item("thumbnail");
    }

    public final DownloadItem getFile() {
        return item("file");
    }

    /**
     * A missing child or one of another class reads as a new empty item that is not added, so each
     * later call builds another.
     */
    private DownloadItem item(String name) {
        SimpleData child = getChild(name);
        return child instanceof DownloadItem ? (DownloadItem) child : new DownloadItem();
    }
}
