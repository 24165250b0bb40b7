/*
 * Callbacks through which NetworkStateReceiver tells its registered observers that the kind of
 * network changed.
 */
package com.fenrovel.component.download;

/**
 * Hears the network change to Wi-Fi, to a mobile network, or go away.
 */
public interface NetworkStateObserver {

    void onChangeToWifi();

    void onChangeToGprs();

    void onChangeToNoNetwork();
}
