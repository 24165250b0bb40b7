package com.fenrovel.common.data.simple.local;

/**
 * A notification pushed by the server or made by the app.
 */
public class NotificationData extends AbstractContentData {

    public final String getTitle() {
        return getValue("title");
    }

    public final String getContent() {
        return getValue("content");
    }
}
