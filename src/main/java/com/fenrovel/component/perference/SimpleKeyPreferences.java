/*
 * Opens the simple_key store and rebuilds its backing instance on each construction; writes send
 * no notification.
 */
package com.fenrovel.component.perference;

public class SimpleKeyPreferences extends BasePreferences {

	public static SimpleKeyPreferences getInstance() {
		return create(SimpleKeyPreferences.class);
	}

	public SimpleKeyPreferences() {
		super("simple_key", true, true);
	}

}
