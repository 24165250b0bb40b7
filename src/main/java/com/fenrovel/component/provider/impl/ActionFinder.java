/*
 * Declares a single lookup that picks one IAction out of a given IActionMap.
 */
package com.fenrovel.component.provider.impl;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

public abstract interface ActionFinder {
	public abstract IAction findAction(IActionMap paramIActionMap);
}
