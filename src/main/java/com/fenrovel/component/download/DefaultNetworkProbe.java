/*
 * Answers NetworkProbe through the static helpers of the network receivers. getNetworkType uses
 * the app-wide context from ModuleProviders rather than a context passed in.
 */
package com.fenrovel.component.download;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;

/**
 * Asks the connectivity service of the app's context.
 */
public class DefaultNetworkProbe implements NetworkProbe {

    @Override
    public boolean isNetworkAvailable(Context context) {
        return NetworkStateReceiver.isConnected(context);
    }

    @Override
    public int getNetworkType() {
        return NewNetworkStateReceiver.getNetworkState(ModuleProviders.getContext());
    }
}
