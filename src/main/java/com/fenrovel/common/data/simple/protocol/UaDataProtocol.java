/*
 * Batches usage events as ua_event children, one per addEvent call, kept in call order.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

/**
 * Sends the usage events the app kept: one ua_event child each, holding the event's name and its
 * values as a query string (each key and value URL-encoded, joined by "&"). The answer holds the
 * count of events the server took.
 */
public class UaDataProtocol extends AbstractSimpleProtocol {

    public final void addEvent(String name, String data) {
        // A plain DefaultSimpleData has no DATA_NAME entry and would be named DefaultSimpleData,
        // so ua_event is set explicitly; a null name or data leaves that value out.
        DefaultSimpleData event = new DefaultSimpleData();
        event.setDataName("ua_event");
        event.setValue("name", name);
        event.setValue("data", data);
        addChild(event);
    }
}
