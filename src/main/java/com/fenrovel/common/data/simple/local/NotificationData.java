package com.fenrovel.common.data.simple.local;

/**
 * A notification pushed by the server or made by the app.
 */
public class NotificationData extends AbstractContentData {
}
