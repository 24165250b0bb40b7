/*
 * A single-method callback through which an IEvent delivers its answer as one action.
 */
package com.selrorix.plugin.card.impl;

import com.selrorix.plugin.card.impl.action.IAction;

/**
 * Receives an event plugin's answer.
 */
public interface IEventCallback {

    void pluginCall(IAction action);
}
