/*
 * A notification's file, held as a DownloadItem child; a missing one is replaced by a fresh empty
 * item so callers never get null.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.DownloadItem;

/**
 * A file a notification shows, such as its picture.
 */
public class NotificationResource extends DefaultSimpleData {

    /**
     * The file on the server; an empty item when the server named none.
     */
    public final DownloadItem getFile() {
        DownloadItem file = getChild(DownloadItem.class);
        return file != null ? file : new DownloadItem();
    }
}
