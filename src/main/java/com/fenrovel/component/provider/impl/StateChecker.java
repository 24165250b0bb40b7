/*
 * Two parameterless boolean checks, one for validity and one for readiness.
 */
package com.fenrovel.component.provider.impl;

public abstract interface StateChecker {
	public abstract boolean isValid();

	public abstract boolean isReady();
}
