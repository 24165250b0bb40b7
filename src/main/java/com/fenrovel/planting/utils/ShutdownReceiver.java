/*
 * Keeps the service it was built with and calls its stopSelf on every broadcast it receives. No
 * action is checked here, so only the filter it is registered with decides when the service stops.
 */
package com.fenrovel.planting.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Stops its service when the device shuts down, so the service ends as it would normally.
 */
public class ShutdownReceiver extends SelrorixBroadcastReceiver {

    private final SelrorixRootService service;

    public ShutdownReceiver(SelrorixRootService service) {
        this.service = service;
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        service.stopSelf();
    }
}
