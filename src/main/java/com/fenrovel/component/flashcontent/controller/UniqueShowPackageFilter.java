/*
 * Records the first sight of each content id in a preferences file, one file per UniqueType. Later
 * sights of the same id then return false.
 */
package com.fenrovel.component.flashcontent.controller;

import com.fenrovel.component.perference.SelrorixPreferences;

/**
 * Remembers, per kind of pushed content, which ids were shown, so that none is shown twice.
 */
public final class UniqueShowPackageFilter {

    /**
     * The kinds of content whose ids are kept apart.
     */
    public enum UniqueType {
        PROPS, NOTIFICATION
    }

    private UniqueShowPackageFilter() {
    }

    /**
     * True the first time an id of the kind is asked about, which records it as shown; false after.
     * A null id is never unique.
     */
    public static synchronized boolean isUnique(String id, UniqueType type) {
        // A null id is rejected before any preferences are opened.
        if (id == null) {
            return false;
        }
        // Example: NOTIFICATION uses the file unique_show_NOTIFICATION, so the same id under PROPS
        // is tracked on its own.
        SelrorixPreferences shown = SelrorixPreferences.getInstance("unique_show_" + type.name(), true);
        // Because the method is synchronized, the check and the record below happen as one step,
        // so two threads asking about the same id can't both get true.
        if (shown.getString(id, null) != null) {
            return false;
        }
        // The value is the time of first sight, but only its presence matters to the check above.
        shown.putString(id, String.valueOf(System.currentTimeMillis()));
        return true;
    }
}
