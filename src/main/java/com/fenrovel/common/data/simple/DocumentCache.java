package com.fenrovel.common.data.simple;

/**
 * The document module's cache; declares no members.
 */
public interface DocumentCache {
}
