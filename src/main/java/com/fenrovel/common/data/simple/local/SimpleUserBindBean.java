/*
 * Bound third-party user record: the nickname as text and the head image as a child named
 * "head_image".
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.DownloadItem;

/**
 * The app's user as the server bound it to a third-party account: nickname and head image.
 */
public class SimpleUserBindBean extends DefaultSimpleData {

    public final String getNickName() {
        return getValue("nick_name");
    }

    /**
     * The head image's URL and path; empty when the server sent none.
     */
    public final DownloadItem getHeadImage() {
        SimpleData image = getChild("head_image");
        // A missing child or one of another class gives a fresh DownloadItem that is not added to
        // the children.
        return image instanceof DownloadItem ? (DownloadItem) image : new DownloadItem();
    }
}
