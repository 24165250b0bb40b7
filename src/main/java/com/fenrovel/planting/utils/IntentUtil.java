/*
 * Helpers that start activities and services and send broadcasts through the module providers'
 * application context, plus helpers that build toasts without showing them.
 */
package com.fenrovel.planting.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenrovel.component.provider.ModuleProviders;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Starts activities and services and sends broadcasts from the app's context, and makes toasts.
 */
public final class IntentUtil {

    private static final Logger log = LoggerFactory.getLogger(IntentUtil.class);

    private IntentUtil() {
    }

    /**
     * Starts the activity as a new task; false when no activity takes the intent.
     */
    public static boolean startActivity(Intent intent) {
        // Starting an activity from a context that is not an activity needs NEW_TASK. The flag is
        // added to the caller's own intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ModuleProviders.getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            log.warn("no activity for {}", intent);
            return false;
        }
    }

    public static void startService(Intent intent) {
        ModuleProviders.getContext().startService(intent);
    }

    public static void sendBroadcast(Intent intent) {
        ModuleProviders.getContext().sendBroadcast(intent);
    }

    public static Toast makeToast(Context context, String text, int duration) {
        // Returned unshown; callers must call show.
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeToastRes(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
