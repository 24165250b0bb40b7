/*
 * Tree node contract: string values under keys plus a list of child nodes, which parsers build and
 * the typed data classes read.
 */
package com.fenrovel.common.data.simple;

import java.util.List;

/**
 * A piece of data exchanged with the server or kept as a document: a named element with text
 * values and child elements. Implementations have a public no-argument constructor, so a parser can
 * make one from an element's name.
 */
public interface SimpleData {

    /**
     * The element name, one of DATA_NAME's constants for the typed data classes.
     */
    String getDataName();

    /**
     * Keys are the attribute names that XmlDataParser writes and reads.
     */
    String getValue(String key);

    void setValue(String key, String value);

    List<SimpleData> getChildren();

    void addChild(SimpleData child);
}
