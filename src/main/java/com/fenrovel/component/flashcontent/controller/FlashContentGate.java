/*
 * Decides, from the stored last show time, whether another pushed notification may appear now.
 */
package com.fenrovel.component.flashcontent.controller;

import android.content.Context;

import com.fenrovel.component.perference.NotificationPreferences;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Spaces out pushed notifications: one may pop only when the last pop, or the last put-off pop,
 * was at least an hour ago.
 */
public final class FlashContentGate {

    /**
     * One hour in ms. With last = t, a check at t + 3,599,999 is refused, and one at t + 3,600,000
     * passes.
     */
    static final long INTERVAL = 60 * 60 * 1000L;

    private Logger log = LoggerFactory.getLogger(FlashContentGate.class);

    public boolean isAllowed(Context context) {
        long last = NotificationPreferences.getInstance().getShowTime();
        // isAllowed only reads the time and never writes it, so repeated calls within the hour
        // give the same answer.
        boolean allowed = System.currentTimeMillis() - last >= INTERVAL;
        log.info("isAllowed last={} allowed={}", last, allowed);
        return allowed;
    }
}
