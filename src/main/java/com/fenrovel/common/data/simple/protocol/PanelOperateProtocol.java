/*
 * Reports a user action on a panel item by sending three string values, type, id and operation;
 * nothing is read back from the answer here.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

/**
 * Tells the server what the user did with a panel item: the item's id, the kind of report and the
 * operation.
 */
public class PanelOperateProtocol extends AbstractSimpleProtocol {

    /**
     * Each setter stores one value, and passing null drops that key from the request.
     */
    public final void setType(String type) {
        setValue("type", type);
    }

    public final void setId(String id) {
        setValue("id", id);
    }

    public final void setOperation(String operation) {
        setValue("operation", operation);
    }
}
