/*
 * Controls a service with start, stop and reset, and reports whether it is active.
 */
package com.fenrovel.component.provider.impl;

public abstract interface ServiceController {
	public abstract boolean isActive();

	public abstract void start();

	public abstract void stop();

	public abstract void reset();
}
