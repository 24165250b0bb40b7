/*
 * Extends IPlugin with a name and description, the ICard and IEvent the plugin supplies, and an
 * integer priority.
 */
package com.fenrovel.component.provider.impl;

import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.IPlugin;

public abstract interface CardPlugin extends IPlugin {
	public abstract String getName();

	public abstract String getDescription();

	public abstract ICard getCard();

	public abstract IEvent getEvent();

	public abstract int getPriority();
}
