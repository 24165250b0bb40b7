/*
 * Each time a delegate is needed, it asks ModuleManager for the UI module and returns that
 * module's receiver.
 */
package com.selrorix.plugin.module.receiver;

import com.selrorix.plugin.module.ModuleBroadcastReceiver;
import com.selrorix.plugin.module.ModuleManager;

import panel.IntentReceiver;

/**
 * Hands its broadcasts to the UI module's receiver.
 */
public class UiReceiver extends ModuleBroadcastReceiver {

    @Override
    public IntentReceiver createDelegate() {
        return ModuleManager.getUiModule().getUiReceiver();
    }
}
