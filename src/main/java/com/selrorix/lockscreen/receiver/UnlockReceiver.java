/*
 * Forwards each broadcast it receives to the unlock receiver that the lock screen module supplies,
 * looked up through ModuleManager whenever the delegate is created.
 */
package com.selrorix.lockscreen.receiver;

import com.selrorix.plugin.module.ModuleBroadcastReceiver;
import com.selrorix.plugin.module.ModuleManager;

import panel.IntentReceiver;

/**
 * Hands boot and user-present broadcasts to the lock screen module's unlock receiver.
 */
public class UnlockReceiver extends ModuleBroadcastReceiver {

    @Override
    public final IntentReceiver createDelegate() {
        return ModuleManager.getLockScreenModule().getUnlockReceiver();
    }
}
