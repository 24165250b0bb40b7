/*
 * Formats a DataParser can report through getFormatType; only xml exists.
 */
package com.fenrovel.common.data.simple;

/**
 * The text formats data is written in.
 */
public enum DataFormatType {
    xml
}
