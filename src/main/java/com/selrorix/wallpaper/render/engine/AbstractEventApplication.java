/*
 * Base card class that stores the plugin handed to it on creation and also registers that plugin
 * with EventService. getPlugin returns null until onCreate has run. callPlugin is left empty for
 * subclasses to override.
 */
package com.selrorix.wallpaper.render.engine;

import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.IEventCallback;
import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.card.impl.event.EventService;

/**
 * Base of a card: it remembers the plugin it was created by and makes it the one its engine calls
 * into. It answers no events of its own.
 */
public abstract class AbstractEventApplication implements IEvent {

    /**
     * Set only by onCreate; a later onCreate replaces it.
     */
    private IPlugin plugin;

    public void onCreate(IPlugin plugin) {
        this.plugin = plugin;
        // The plugin is stored both here and in EventService's static state, so a second card's
        // onCreate replaces what EventService holds.
        EventService.setPlugin(plugin);
    }

    public final IPlugin getPlugin() {
        return plugin;
    }

    @Override
    public void callPlugin(IActionMap actionMap, IEventCallback callback) {
    }
}
