/*
 * Cash slide content record whose only addition is its picture, held as a DownloadItem child.
 */
package com.fenrovel.common.data.simple.local;

import panel.DownloadItem;

/**
 * A slide the server offers for the cash slide page, with its picture.
 */
public class CashSlideData extends AbstractContentData {

    /**
     * The slide's picture; an empty item when the server named none.
     */
    public final DownloadItem getDownloadItem() {
        DownloadItem item = getChild(DownloadItem.class);
        // A null child is replaced by a fresh item, so callers need no null check.
        return item != null ? item : new DownloadItem();
    }
}
