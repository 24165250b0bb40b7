/*
 * An immutable pair of code and message, set in the constructor. The final getters keep subclasses
 * from changing what they return.
 */
package com.fenrovel.xml.protocol;

/**
 * Why a protocol got no answer: the HTTP status (0 when no connection was made) and a message.
 */
public class ProtocolErrorPackage {

    private final int code;
    private final String message;

    public ProtocolErrorPackage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For example, code 404 with the message "not found" prints as "error 404: not found".
        return "error " + code + ": " + message;
    }
}
