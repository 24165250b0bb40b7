/*
 * Handler that, on every message, registers itself again with WatchServiceBridge for its module's
 * activity.
 */
package com.selrorix.lockscreen;

import android.os.Handler;
import android.os.Message;

import panel.WatchServiceBridge;

final class HomeKeyHandler extends Handler {
    final LockScreenActivityModule activity;

    HomeKeyHandler(LockScreenActivityModule module) {
        activity = module;
    }

    @Override
    public final void handleMessage(Message message) {
        WatchServiceBridge.register(activity.getActivity(), this);
    }
}
