/*
 * Requests flash content newer than a refresh time: set refresh_time before sending, then read the
 * new refresh_time and the FlashData children from the answer.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.FlashData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the flash content published since the refresh time sent; the answer holds
 * that content and the refresh time to send next.
 */
public class FlashProtocol extends AbstractSimpleProtocol {

    /**
     * A null time removes refresh_time, so the request carries none.
     */
    public final void setRefreshTime(String refreshTime) {
        setValue("refresh_time", refreshTime);
    }

    public final String getRefreshTime() {
        return getValue("refresh_time");
    }

    public final List<FlashData> getFlashList() {
        return getChildren(FlashData.class);
    }
}
