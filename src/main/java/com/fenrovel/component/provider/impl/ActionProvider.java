/*
 * Resolves one IAction from a caller-supplied IActionMap, and also reports an event through
 * EventProvider.
 */
package com.fenrovel.component.provider.impl;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

public abstract interface ActionProvider extends EventProvider {
	public abstract IAction resolveAction(IActionMap actionMap);
}
