/*
 * Conversation participant: id and name as text, with the avatar held as a DownloadItem child.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.DownloadItem;

/**
 * A party of a private-message conversation: user id, name and avatar picture.
 */
public class WhisperUser extends DefaultSimpleData {

    public final String getId() {
        return getValue("id");
    }

    public final String getName() {
        return getValue("name");
    }

    /**
     * The avatar picture; an empty item when the server named none.
     */
    public final DownloadItem getAvatar() {
        DownloadItem avatar = getChild(DownloadItem.class);
        // The child is chosen by class, not by name, so any DownloadItem child serves as the
        // avatar; with none, a fresh empty item is returned.
        return avatar != null ? avatar : new DownloadItem();
    }
}
