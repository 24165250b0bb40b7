package com.fenrovel.component.provider.impl;

import android.content.Context;

/**
 * Tells whether a network is up and tells a listener when the network changes: isRunning on
 * Wi-Fi, isPaused on a mobile network, isCancelled with none.
 */
public interface NetworkStateMonitor {

    boolean isNetworkAvailable(Context context);

    void registerListener(DownloadStateView listener);
}
