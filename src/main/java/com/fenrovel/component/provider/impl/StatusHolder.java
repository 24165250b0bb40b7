package com.fenrovel.component.provider.impl;

/**
 * The state of a UI module's messages; declares no members.
 */
public interface StatusHolder {
}
