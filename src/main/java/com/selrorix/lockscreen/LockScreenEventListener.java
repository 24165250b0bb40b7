/*
 * Listens for the screen turning off and then asks the lock screen provider to open the lock
 * screen activity with the wallpaper WallpaperSetting names, not as a new intent. register and
 * unregister check and flip a flag under the object's lock, so the receiver is registered with a
 * context at most once and is unregistered only after a register. handleReceive does the work for
 * each broadcast.
 */
package com.selrorix.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;
import com.fenrovel.util.function.WallpaperSetting;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Opens the lock screen, with the current wallpaper, when the screen goes off. Registered while
 * the lock screen module is started.
 */
public class LockScreenEventListener extends SelrorixBroadcastReceiver {

    private static Logger log = LoggerFactory.getLogger(LockScreenEventListener.class);
    /**
     * True between a register and the next unregister. It keeps the receiver from being registered
     * twice and keeps unregisterReceiver from being called on a receiver that is not registered,
     * which Android rejects with an IllegalArgumentException.
     */
    private boolean registered;

    public final synchronized void register(Context context) {
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    public final synchronized void unregister(Context context) {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public final void handleReceive(Context context, Intent intent) {
        log.info("screen event:{}", intent.getAction());
        // The filter already takes only screen-off, but the action is checked again before the
        // lock screen opens.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ModuleProviders.getLockscreenProvider().openLockScreenActivity(WallpaperSetting.getWallpaper(), false);
        }
    }
}
