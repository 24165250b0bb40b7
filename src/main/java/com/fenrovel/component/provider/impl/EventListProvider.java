/*
 * Supplies an array of EnumUtil.Event values, unlike EventProvider, which supplies a single event.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.planting.utils.EnumUtil;

public abstract interface EventListProvider {
	public abstract EnumUtil.Event[] getEvents();
}
