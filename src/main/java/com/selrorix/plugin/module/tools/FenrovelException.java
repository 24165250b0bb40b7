/*
 * A checked exception whose message is the type name, a colon, then the detail. For example, error
 * with "no file" gives "error: no file".
 */
package com.selrorix.plugin.module.tools;

/**
 * A failure of the app's own work, of a kind and with a message naming what failed.
 */
public class FenrovelException extends Exception {

    private static final long serialVersionUID = 1L;

    public enum EXCEPTION_TYPE {
        error
    }

    public FenrovelException(EXCEPTION_TYPE type, String message) {
        super(type.name() + ": " + message);
    }
}
