/*
 * Tracks the device's kind of connection as -1, 0 or 1 and reports changes to a single
 * NetworkChangeListener. The constructor reads the starting state from the module context. Each
 * connectivity broadcast recomputes the state, and only a changed value posts message 6534 to a
 * NetworkEventHandler on the main looper, which reads networkState and listener from this
 * receiver.
 */
package com.fenrovel.component.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.NetworkChangeListener;

/**
 * Hears connectivity changes and, when the kind of network changed, tells its listener on the main
 * thread: onChangeToWifi on Wi-Fi, onChangeToGprs on a mobile network, onChangeToNoNetwork with
 * none.
 */
public class NewNetworkStateReceiver extends BroadcastReceiver {

    /**
     * -1 no network, 0 mobile network, 1 Wi-Fi; read by NetworkEventHandler.
     */
    int networkState;
    /**
     * Set by registerListener. Only one listener is held, so a later call replaces the earlier
     * one.
     */
    NetworkChangeListener listener;
    private final NetworkEventHandler handler;

    public NewNetworkStateReceiver() {
        this.networkState = getNetworkState(ModuleProviders.getContext());
        this.handler = new NetworkEventHandler(this, Looper.getMainLooper());
    }

    public final void registerListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = getNetworkState(context);
        // Equal states post nothing, so a broadcast that leaves the kind of network the same never
        // reaches the listener.
        if (state != networkState) {
            networkState = state;
            // A message still queued is dropped first, so several quick changes, say Wi-Fi to none
            // to mobile, give one callback for the latest state.
            handler.removeMessages(6534);
            handler.sendEmptyMessage(6534);
        }
    }

    static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network, and so as state -1.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * -1 no network, 0 mobile network, 1 Wi-Fi or another network that is not mobile.
     */
    static int getNetworkState(Context context) {
        if (!isNetworkAvailable(context)) {
            return -1;
        }
        // A connected network of TYPE_MOBILE gives 0. Any other connected type gives 1.
        return isMobileNetwork(context) ? 0 : 1;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
