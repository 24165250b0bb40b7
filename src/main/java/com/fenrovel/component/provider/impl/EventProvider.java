/*
 * Supplies one EnumUtil.Event and is inherited by ActionMapProvider, ActionProvider and
 * CardActionBinder.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.planting.utils.EnumUtil;

public abstract interface EventProvider {
	public abstract EnumUtil.Event getEvent();
}
