/*
 * Single-method consumer that accepts one string value.
 */
package com.fenrovel.component.provider.impl;

public abstract interface ValueSink {
	public abstract void accept(String value);
}
