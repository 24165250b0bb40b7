/*
 * Caches whether the device has a connected active network. refresh asks the ConnectivityManager,
 * reached through the app context from ModuleProviders, and stores the answer. isConnected then
 * returns that stored answer without asking the system again.
 */
package com.fenrovel.planting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrovel.component.provider.ModuleProviders;

/**
 * The network state as last read by refresh.
 */
public final class NetworkState {

    /**
     * Starts false, so isConnected answers false until refresh has run once.
     */
    private static volatile boolean connected;

    private NetworkState() {
    }

    /**
     * Reads the state of the active network again.
     */
    public static void refresh() {
        ConnectivityManager manager = (ConnectivityManager) ModuleProviders.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        connected = info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return connected;
    }
}
