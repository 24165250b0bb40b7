/*
 * Keeps two parallel lists whose indexes always match, because add appends to both; get finds the
 * key's first index and reads the value there.
 */
package com.fenrovel.common.data.simple.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Values under names, in the order they were added; a name may be added more than once, and get
 * gives its first value.
 */
public class KeyValueList<T> {

    private final List<String> keys = new ArrayList<String>();
    private final List<T> values = new ArrayList<T>();

    public final void add(String key, T value) {
        keys.add(key);
        values.add(value);
    }

    /**
     * The first value added under the name, or null.
     */
    public final T get(String key) {
        // indexOf compares with equals in a linear scan; a null key matches the first null key
        // added.
        int index = keys.indexOf(key);
        return index >= 0 ? values.get(index) : null;
    }
}
