/*
 * Holds one IPlugin in a static field. Each set replaces the last, and get returns null until the
 * first set.
 */
package com.selrorix.plugin.card.impl.event;

import com.selrorix.plugin.card.impl.IPlugin;

/**
 * Keeps the plugin of the card created last, so that its engine can reach the app.
 */
public final class EventService {

    private static IPlugin plugin;

    private EventService() {
    }

    public static IPlugin getPlugin() {
        return plugin;
    }

    public static void setPlugin(IPlugin value) {
        plugin = value;
    }
}
