/*
 * Opens the ADVERTISE_INSTALL_START store with default flags; getInstance builds a new wrapper
 * over the cached backing instance.
 */
package com.fenrovel.component.perference;

public class AdvertiseInstallPreferences extends BasePreferences{
	
	public static AdvertiseInstallPreferences getInstance(){
		return create(AdvertiseInstallPreferences.class);
	}
	
	public AdvertiseInstallPreferences(){
		super("ADVERTISE_INSTALL_START");
	}
}
