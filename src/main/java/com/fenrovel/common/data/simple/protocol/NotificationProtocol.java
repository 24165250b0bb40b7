/*
 * Requests notifications newer than a refresh time: set refresh_time before sending, then read the
 * new refresh_time and the NotificationData children from the answer.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the notifications published since the refresh time sent; the answer holds
 * them and the refresh time to send next.
 */
public class NotificationProtocol extends AbstractSimpleProtocol {

    /**
     * A null time removes refresh_time, so the request carries none.
     */
    public final void setRefreshTime(String refreshTime) {
        setValue("refresh_time", refreshTime);
    }

    public final String getRefreshTime() {
        return getValue("refresh_time");
    }

    public final List<NotificationData> getNotifications() {
        return getChildren(NotificationData.class);
    }
}
