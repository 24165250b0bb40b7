/*
 * Contract for turning SimpleData trees into text and back; each parser names its format through
 * getFormatType, and parse may throw on text it cannot read.
 */
package com.fenrovel.common.data.simple;

/**
 * Writes data as text in its format and reads it back.
 */
public interface DataParser {

    String format(SimpleData data);

    /**
     * Writes data; when root is given, under an element of that name instead of the data's own.
     */
    String format(SimpleData data, String root);

    SimpleData parse(String text) throws Exception;

    DataFormatType getFormatType();
}
