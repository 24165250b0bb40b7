/*
 * isNetworkAvailable checks against a given Context; registerListener hands over the
 * NetworkChangeListener that later receives the changes.
 */
package com.fenrovel.component.provider.impl;

import android.content.Context;

/**
 * Tells whether a network is up and tells a listener when the network changes: onChangeToWifi on
 * Wi-Fi, onChangeToGprs on a mobile network, onChangeToNoNetwork with none.
 */
public interface NetworkStateMonitor {

    boolean isNetworkAvailable(Context context);

    void registerListener(NetworkChangeListener listener);
}
