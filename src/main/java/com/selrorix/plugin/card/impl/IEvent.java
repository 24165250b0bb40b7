/*
 * Sends an action map onward; any answer comes back through the given callback, not as a return
 * value.
 */
package com.selrorix.plugin.card.impl;

import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Something a card engine's event can be handed to; the answer, if any, comes through the callback.
 */
public interface IEvent {

    void callPlugin(IActionMap actionMap, IEventCallback callback);
}
