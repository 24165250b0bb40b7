/*
 * Conversation record: id and unread count as text, with sender and receiver as WhisperUser
 * children named "sender" and "receiver".
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

/**
 * One private-message conversation of the user: who sent and who received its last message, and
 * how many of its messages are unread.
 */
public class WhisperData extends DefaultSimpleData {

    public final String getId() {
        return getValue("id");
    }

    public final String getNum() {
        return getValue("num");
    }

    public final WhisperUser getSender() {
        return user("sender");
    }

    public final WhisperUser getReceiver() {
        return user("receiver");
    }

    private WhisperUser user(String name) {
        SimpleData child = getChild(name);
        // A missing child or one of another class becomes a fresh WhisperUser, so getSender and
        // getReceiver never return null and can be chained.
        return child instanceof WhisperUser ? (WhisperUser) child : new WhisperUser();
    }
}
