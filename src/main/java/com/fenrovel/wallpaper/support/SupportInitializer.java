/*
 * initialize takes one step, a first NetworkState.refresh, so isConnected reports a real reading
 * rather than its initial false.
 */
package com.fenrovel.wallpaper.support;

import android.content.Context;

import com.fenrovel.planting.utils.NetworkState;

/**
 * Readies what the UI module's helpers read: the network state.
 */
public final class SupportInitializer {

    private SupportInitializer() {
    }

    public static void initialize(Context context) {
        NetworkState.refresh();
    }
}
