/*
 * Wraps a LinkedHashMap with every method synchronized on the instance, so each call is atomic,
 * but a get followed by a put is not.
 */
package com.fenrovel.common.data.simple.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values by name, in the order they were first put; safe to use from several threads.
 */
public class SimpleMap<V> {

    private final Map<String, V> map = new LinkedHashMap<String, V>();

    public synchronized V get(String key) {
        return map.get(key);
    }

    public synchronized void put(String key, V value) {
        map.put(key, value);
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized List<V> getList() {
        // A snapshot copy in insertion order; putting an existing key again keeps its first
        // position.
        return new ArrayList<V>(map.values());
    }
}
