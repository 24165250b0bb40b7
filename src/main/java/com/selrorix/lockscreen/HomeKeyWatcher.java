/*
 * Wraps one BroadcastReceiver for ACTION_CLOSE_SYSTEM_DIALOGS on the given activity. startWatch
 * registers it and stopWatch unregisters it, and the watching flag makes repeated calls of either
 * harmless. Call stopWatch before the activity is destroyed, since a receiver still registered
 * then is leaked.
 */
package com.selrorix.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Reports the home key while it watches. The system closes its dialogs with the reason "homekey"
 * when home is pressed; that broadcast is what is watched.
 */
public class HomeKeyWatcher {

    /**
     * Told when home is pressed.
     */
    public interface OnHomePressedListener {
        void onHomePressed();
    }

    private static Logger log = LoggerFactory.getLogger(HomeKeyWatcher.class);

    private final Activity activity;
    /**
     * Read on each broadcast, so the listener can be swapped while watching.
     */
    private OnHomePressedListener listener;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            log.info("close system dialogs reason:{}", reason);
            // Other reasons are logged but not reported, and with no listener set the press is
            // dropped.
            if ("homekey".equals(reason) && listener != null) {
                listener.onHomePressed();
            }
        }
    };

    public HomeKeyWatcher(Activity activity) {
        this.activity = activity;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (!watching) {
            watching = true;
            activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public void stopWatch() {
        if (watching) {
            watching = false;
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the flag prevents.
            activity.unregisterReceiver(receiver);
        }
    }
}
