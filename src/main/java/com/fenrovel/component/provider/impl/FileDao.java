package com.fenrovel.component.provider.impl;

/**
 * Store of downloaded files; declares no members.
 */
public interface FileDao {
}
