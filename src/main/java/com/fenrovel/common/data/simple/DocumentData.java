package com.fenrovel.common.data.simple;

/**
 * Data that the document module can save under a path and name and load back.
 */
public interface DocumentData extends SimpleData {
}
