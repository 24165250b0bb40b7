/*
 * Tracks the current kind of network and compares it with the new kind on each connectivity
 * broadcast. Only a change queues message 6534 on a NetworkStateHandler bound to the main looper,
 * which reads networkState and observers. The starting state is read at construction from the
 * app-wide context, so a first broadcast that reports the same kind triggers nothing.
 */
package com.fenrovel.component.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears connectivity changes and, when the kind of network changed, tells every observer on the
 * main thread.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * -1 no network, 0 mobile network, 1 Wi-Fi; read by NetworkStateHandler.
     */
    int networkState;
    /**
     * Copy-on-write, so observers can be added or removed while they are being iterated over to be
     * told of a change.
     */
    final Collection<NetworkStateObserver> observers = new CopyOnWriteArrayList<NetworkStateObserver>();
    private final NetworkStateHandler handler;

    public NetworkStateReceiver() {
        this.networkState = NewNetworkStateReceiver.getNetworkState(ModuleProviders.getContext());
        this.handler = new NetworkStateHandler(this, Looper.getMainLooper());
    }

    public final void registerObserver(NetworkStateObserver observer) {
        // Registering the same observer twice is ignored, so each observer is told only once per
        // change.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void unregisterObserver(NetworkStateObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = NewNetworkStateReceiver.getNetworkState(context);
        if (state != networkState) {
            networkState = state;
            // Dropping any pending message first means a quick run of changes, such as Wi-Fi to
            // none to mobile, ends in one message that reads the latest state.
            handler.removeMessages(6534);
            handler.sendEmptyMessage(6534);
        }
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = NewNetworkStateReceiver.getActiveNetwork(context);
        // Needs an active network that is both connected and of Wi-Fi type, so a Wi-Fi network
        // that is not yet connected gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnected(Context context) {
        return NewNetworkStateReceiver.isNetworkAvailable(context);
    }
}
