/*
 * Forwards every broadcast it receives to the UI module's service receiver, fetched from
 * ModuleManager each time the delegate is created.
 */
package com.selrorix.plugin.module.receiver;

import com.selrorix.plugin.module.ModuleBroadcastReceiver;
import com.selrorix.plugin.module.ModuleManager;

import panel.IntentReceiver;

/**
 * Hands package installs to the UI module's service receiver.
 */
public class UiServiceReceiver extends ModuleBroadcastReceiver {

    @Override
    public IntentReceiver createDelegate() {
        return ModuleManager.getUiModule().getUiServiceReceiver();
    }
}
