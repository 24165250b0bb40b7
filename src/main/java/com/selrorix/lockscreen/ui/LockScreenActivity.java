/*
 * Asks the lock screen module for its activity delegate whenever the activity builds one, so the
 * module alone decides what this screen does.
 */
package com.selrorix.lockscreen.ui;

import com.selrorix.plugin.module.ModuleActivity;
import com.selrorix.plugin.module.ModuleManager;

import panel.ActivityHost;

/**
 * Hosts the lock screen module's lock screen delegate. ModuleActivity forwards nothing when this
 * returns null.
 */
public class LockScreenActivity extends ModuleActivity {

    @Override
    public final ActivityHost createDelegate() {
        return ModuleManager.getLockScreenModule().getLockScreenActivity();
    }
}
