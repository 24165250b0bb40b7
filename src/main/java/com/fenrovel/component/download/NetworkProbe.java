/*
 * Lets download code ask whether the device is online and on which kind of network, without
 * calling the system itself.
 */
package com.fenrovel.component.download;

import android.content.Context;

/**
 * Asks the system about the network.
 */
public interface NetworkProbe {

    boolean isNetworkAvailable(Context context);

    /**
     * -1 with no network, 0 on a mobile network, 1 on Wi-Fi (or another unmetered one).
     */
    int getNetworkType();
}
