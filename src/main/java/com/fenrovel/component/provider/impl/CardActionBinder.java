/*
 * Binds the actions in an IActionMap, and exposes its event through EventProvider.
 */
package com.fenrovel.component.provider.impl;

import com.selrorix.plugin.card.impl.action.IActionMap;

public abstract interface CardActionBinder extends EventProvider {
	public abstract void bindActions(IActionMap actionMap);
}
