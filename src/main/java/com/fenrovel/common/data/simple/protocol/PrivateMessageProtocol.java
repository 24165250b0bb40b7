/*
 * Requests the user's private-message conversations; getList returns the answer's WhisperData
 * children in order and skips children of other classes.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.WhisperData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the signed-in user's private-message conversations.
 */
public class PrivateMessageProtocol extends AbstractSimpleProtocol {

    public final List<WhisperData> getList() {
        return getChildren(WhisperData.class);
    }
}
