/*
 * Opens its named parameter store with default flags; getInstance returns a new wrapper over the
 * shared backing instance.
 */
package com.fenrovel.component.perference;

public class Jump2GoogleParamsPreferences extends BasePreferences{

	public static Jump2GoogleParamsPreferences getInstance(){
		return BasePreferences.create(Jump2GoogleParamsPreferences.class);
	}
	
	public Jump2GoogleParamsPreferences() {
		super("jump_2_google_params");
	}
}
