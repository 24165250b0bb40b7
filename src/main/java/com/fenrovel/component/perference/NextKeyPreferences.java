/*
 * Opens the next_key store and rebuilds its backing instance on each construction; writes send no
 * notification.
 */
package com.fenrovel.component.perference;

public class NextKeyPreferences extends BasePreferences {

	public static NextKeyPreferences getInstance() {
		return create(NextKeyPreferences.class);
	}

	public NextKeyPreferences() {
		super("next_key", true,true);
	}
}
