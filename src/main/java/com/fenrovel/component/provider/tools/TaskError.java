/*
 * Kinds of download failure that a TaskException carries.
 */
package com.fenrovel.component.provider.tools;

/**
 * Why a download failed.
 */
public enum TaskError {
    connectionError, taskStop, fileError
}
