/*
 * A checked exception that carries a TaskError kind, an optional cause and a message. The
 * one-argument constructor uses the kind's name as the message and leaves the cause unset.
 */
package com.fenrovel.component.provider.tools;

/**
 * A download failure with its kind.
 */
public class TaskException extends Exception {

    private static final long serialVersionUID = 1L;

    private final TaskError error;

    public TaskException(TaskError error) {
        this(error, null, error.name());
    }

    public TaskException(TaskError error, Throwable cause, String message) {
        super(message, cause);
        this.error = error;
    }

    public final TaskError getError() {
        return error;
    }
}
