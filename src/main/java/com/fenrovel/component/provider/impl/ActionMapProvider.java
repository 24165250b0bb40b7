/*
 * Supplies an IActionMap alongside the event inherited from EventProvider.
 */
package com.fenrovel.component.provider.impl;

import com.selrorix.plugin.card.impl.action.IActionMap;

public abstract interface ActionMapProvider extends EventProvider {
	public abstract IActionMap getActionMap();
}
