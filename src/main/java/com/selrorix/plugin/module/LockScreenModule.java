/*
 * Module contract for the lock screen, returning the settings callbacks, the activity hosts and
 * the unlock and screen receivers that the lock screen components delegate to.
 */
package com.selrorix.plugin.module;

import panel.ActivityHost;
import panel.IntentReceiver;
import panel.ServiceCallbacks;

public interface LockScreenModule extends Module {

    public ServiceCallbacks getLockScreenSettings();

    public ActivityHost getLockScreenActivity();

    public ActivityHost getEditTextDelegate();

    public IntentReceiver getUnlockReceiver();

    public IntentReceiver getScreenReceiver();
    
    public ActivityHost getLockScreenExternalDelegate();

}
