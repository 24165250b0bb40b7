/*
 * Holds one process-wide flag in a volatile field, so a value written on one thread is seen by
 * readers on another. The flag stays as set until it is set again, so callers turn it back off
 * themselves.
 */
package com.fenrovel.planting.utils;

/**
 * Flags the app's fragments read.
 */
public final class SelrorixCommUtil {

    private static volatile boolean disableFragmentAnimations;

    private SelrorixCommUtil() {
    }

    /**
     * While set, fragment transitions end at once, for example around a back-stack pop that
     * removes several fragments.
     */
    public static boolean isDisableFragmentAnimations() {
        return disableFragmentAnimations;
    }

    public static void setDisableFragmentAnimations(boolean disable) {
        disableFragmentAnimations = disable;
    }
}
