/*
 * Reads the vibrate setting from the auto-syncing user_settting store and treats an unset value as
 * enabled.
 */
package com.fenrovel.component.perference;

public class UserSettingPreferences extends BasePreferences {

	public static UserSettingPreferences getInstance(){
		return create(UserSettingPreferences.class);
	}
	
	public UserSettingPreferences() {
		super("user_settting", true);
	}
	
	public final boolean isVibrateEnabled(){
      return this.getBoolean("viberate.enable", true);
	}
	
}
