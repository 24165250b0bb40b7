/*
 * A process-wide LRU cache of app icon bitmaps, keyed by string.
 */
package com.fenrovel.planting.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the icons of installed apps once loaded, so the panel does not load them again; the
 * least used give way when it is full.
 */
public final class IconCache {

    /**
     * LruCache's default size counts entries, so it holds 64 icons whatever their byte size; the
     * 65th put evicts the least recently used.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);

    private IconCache() {
    }

    /**
     * The icon kept under the key, or null.
     */
    public static Bitmap get(String key) {
        // LruCache rejects a null key with a NullPointerException.
        return CACHE.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        CACHE.put(key, bitmap);
    }
}
