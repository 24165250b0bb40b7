/*
 * Requests comments of a type from a start id onward: set type and start_id before sending, then
 * read the comment children and latest_id from the answer.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the comments of a type ("receive": those the user received) from a start id
 * on; the answer holds them and the id of the latest one.
 */
public class ReceivedCommentProtocol extends AbstractSimpleProtocol {

    public final void setStartId(String startId) {
        setValue("start_id", startId);
    }

    public final void setType(String type) {
        setValue("type", type);
    }

    /**
     * Returns every child unfiltered, as the live list, since comments are not read into a typed
     * class here.
     */
    public final List<SimpleData> getComments() {
        return getChildren();
    }

    public final String getLatestId() {
        return getValue("latest_id");
    }
}
