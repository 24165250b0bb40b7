/*
 * Forwards every broadcast this receiver gets to the delegate the lock screen module supplies. The
 * module, not this class, decides how each one is handled.
 */
package com.selrorix.lockscreen.receiver;

import com.selrorix.plugin.module.ModuleBroadcastReceiver;
import com.selrorix.plugin.module.ModuleManager;

import panel.IntentReceiver;

/**
 * Hands SD-card broadcasts to the lock screen module's screen receiver.
 */
public class ScreenReceiver extends ModuleBroadcastReceiver {

    @Override
    public final IntentReceiver createDelegate() {
        return ModuleManager.getLockScreenModule().getScreenReceiver();
    }
}
