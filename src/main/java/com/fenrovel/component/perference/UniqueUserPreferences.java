/*
 * Holds a generated user id and a first-seen time in an auto-syncing store.
 */
package com.fenrovel.component.perference;

import com.fenrovel.component.provider.ModuleProviders;

import panel.Md5Util;

public class UniqueUserPreferences extends BasePreferences {
	
	protected UniqueUserPreferences() {
		super("unique_user", true);
	}
	
	public static UniqueUserPreferences getInstance(){
		return create(UniqueUserPreferences.class);
	}
	
	/**
	 * The id is made once, as the MD5 of the device id followed by the current millisecond and
	 * nanosecond clocks, and is then stored and returned on later calls.
	 */
	public final String getUniqueId(){
		String uniqueid = this.getString("unique", null);
		if (uniqueid == null) {
			StringBuffer appendString = new StringBuffer();
			appendString.append(ModuleProviders.getStatusProvider().getDeviceId()).append(System.currentTimeMillis()).append(System.nanoTime());
			uniqueid = Md5Util.md5(appendString.toString());
			this.putString("unique", uniqueid);
		}
		return uniqueid;
	}
	
	/**
	 * Writes the current time only while the stored value is 0 or absent.
	 */
	public final void recordFirstTime(){
		if(this.getLong("frist_time_key",0) == 0 ){
			this.putLong("frist_time_key", System.currentTimeMillis());
		}
	}
}
