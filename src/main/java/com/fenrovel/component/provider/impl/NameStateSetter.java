package com.fenrovel.component.provider.impl;

/**
 * Sets or clears per-name marks; clearAll resets them all at once.
 */
public abstract interface NameStateSetter {
	public abstract void setMark(String paramString, boolean paramBoolean);

	public abstract void markName(String paramString);

	public abstract void clearAll();
}
