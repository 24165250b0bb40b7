/*
 * One flash prop whose picture and thumbnail are DownloadItem children named "image" and "thumb".
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.DownloadItem;

/**
 * One prop of flash content: its picture and the picture's thumbnail. A missing picture reads as an
 * empty item.
 */
public class FlashItem extends DefaultSimpleData {

    public final String getId() {
        return getValue("id");
    }

    public final DownloadItem getImageUrl() {
        return item("image");
    }

    public final DownloadItem getThumbUrl() {
        return item("thumb");
    }

    /**
     * A child that is missing or not a DownloadItem becomes a new empty item that is not added to
     * the children, so these getters never return null.
     */
    private DownloadItem item(String name) {
        SimpleData child = getChild(name);
        return child instanceof DownloadItem ? (DownloadItem) child : new DownloadItem();
    }
}
