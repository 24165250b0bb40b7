/*
 * A process-wide singleton that keeps registered fragments and views cached by an int key. Both
 * collections are concurrent, so any thread may register, unregister, cache or release.
 */
package com.fenrovel.planting.utils;

import android.view.View;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the app's live fragments, and the view each one left behind when its view was destroyed,
 * until the fragment itself is destroyed.
 */
public final class EventDispatcher {

    /**
     * A fragment the dispatcher keeps while it lives.
     */
    public interface EventManager {
    }

    private static final EventDispatcher instance = new EventDispatcher();

    /**
     * A copy-on-write set, so a manager already registered is not added twice, and reads never
     * block.
     */
    private final Set<EventManager> managers = new CopyOnWriteArraySet<EventManager>();
    /**
     * ConcurrentHashMap takes no null keys or values, so cacheView with a null view throws.
     */
    private final Map<Integer, View> views = new ConcurrentHashMap<Integer, View>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void register(EventManager manager) {
        managers.add(manager);
    }

    public void unregister(EventManager manager) {
        managers.remove(manager);
    }

    public void cacheView(int key, View view) {
        // A second view under the same key replaces the first.
        views.put(key, view);
    }

    public void releaseView(int key) {
        views.remove(key);
    }
}
