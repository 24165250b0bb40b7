/*
 * Has a single step: prepare calls the status provider's ensureReady through ModuleProviders and
 * returns when that call returns.
 */
package com.fenrovel.planting.utils;

import com.fenrovel.component.provider.ModuleProviders;

/**
 * Work a screen does once before it first needs the device values.
 */
public final class StartupUtil {

    private StartupUtil() {
    }

    /**
     * Waits until the status module has read the device values; callers run it off the main
     * thread.
     */
    public static void prepare() {
        ModuleProviders.getStatusProvider().ensureReady();
    }
}
