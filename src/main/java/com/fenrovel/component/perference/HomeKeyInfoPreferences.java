/*
 * Reads the last launcher package and activity names from the HomeKeyInfo store and returns empty
 * strings when they are unset. Each instance rebuilds its backing store, and its writes send no
 * notification.
 */
package com.fenrovel.component.perference;

public class HomeKeyInfoPreferences extends BasePreferences {

	protected HomeKeyInfoPreferences() {
		super("HomeKeyInfo", true,true);
	}

	public static HomeKeyInfoPreferences getInstance() {
		return create(HomeKeyInfoPreferences.class);
	}

	public final String getLauncherPackageName() {
		return this.getString("UserLastLauncherPackageName", "");
	}

	public final String getLauncherActivityName() {
		return this.getString("UserLastLauncherActivityName", "");
	}

}
