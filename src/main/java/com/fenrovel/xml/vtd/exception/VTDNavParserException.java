/*
 * A checked exception, so callers must catch or declare it, and it keeps its cause for the stack
 * trace.
 */
package com.fenrovel.xml.vtd.exception;

/**
 * An XML document could not be read or parsed.
 */
public class VTDNavParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public VTDNavParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
