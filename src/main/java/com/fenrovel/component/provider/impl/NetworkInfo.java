package com.fenrovel.component.provider.impl;

/**
 * The server module's view of the network; declares no members.
 */
public interface NetworkInfo {
}
