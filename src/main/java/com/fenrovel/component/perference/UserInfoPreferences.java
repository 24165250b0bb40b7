/*
 * Holds account, version, password-mode and daily-use values in the auto-syncing userinfo store.
 * The version checks compare the running version name with the last saved one, and
 * updateDailyCount keeps a per-object cache of the last counted day.
 */
package com.fenrovel.component.perference;

import android.text.TextUtils;

import com.fenrovel.component.provider.ModuleProviders;

import java.text.SimpleDateFormat;
import java.util.Date;

import panel.Logger;
import panel.LoggerFactory;

public class UserInfoPreferences extends BasePreferences {

	public UserInfoPreferences() {
		super("userinfo", true);
	}

	public static UserInfoPreferences getInstance(){
		return create(UserInfoPreferences.class);
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * These stay null and 0 until updateDailyCount first loads them from the store. Because
	 * getInstance returns a new object on each call, this cache and the method's lock belong to
	 * one object only.
	 */
	private String lastDay = null;

	private int lastDayCount;

	/**
	 * Returns true when nothing has been saved yet, because a null stored value never equals the
	 * version name.
	 */
	public final boolean isLocalSoftChanged(){
		String soft = ModuleProviders.getStatusProvider().getVersionName();
		String localsoft = this.getString("local_soft", null);
		logger.warn("soft:{} local_soft:{}", soft, localsoft);
		 return !soft.equals(localsoft);
	}
	
	/**
	 * Both save methods write the shared first_time key: this one writes the current time, and
	 * saveWallpaperSoft writes 0.
	 */
	public final void saveLocalSoft(){
		putString("local_soft", ModuleProviders.getStatusProvider().getVersionName());
		putLong("first_time", System.currentTimeMillis());
	}
	
	public final boolean isWallpaperSoftChanged(){
		String soft = ModuleProviders.getStatusProvider().getVersionName();
		String wallpapersoft = this.getString("wallpaper_soft", null);
		logger.warn("soft:{} local_soft:{}", soft, wallpapersoft);
		 return !soft.equals(wallpapersoft);
	}
	
	/**
	 * Counts the distinct days on which the method is called. The first call on a new day reloads
	 * the stored count, adds one and saves both the day and the count, while later calls that day
	 * return the cached count unchanged. Starting empty, day one returns 1, repeat calls that day
	 * return 1, and the next day returns 2.
	 */
	public final synchronized int updateDailyCount() {
		if (lastDay == null) {
			lastDay = this.getString("last_day", "");
			lastDayCount = this.getInt("last_day_count", 0);
		}
		// The day string uses the device's default time zone, so a zone change can start a new day
		// early or late.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

		if (!today.equals(lastDay)) {
			this.putString("last_day", today);
			lastDayCount = this.getInt("last_day_count", 0);
			lastDayCount++;
			logger.warn("last_day {} today {} last_day_count {}", lastDay, today, lastDayCount);
			this.putInt("last_day_count", lastDayCount);
			lastDay = today;
		}
		return lastDayCount;
	}
	
	public final void saveWallpaperSoft(){
		putString("wallpaper_soft", ModuleProviders.getStatusProvider().getVersionName());
		putLong("first_time", 0);
	}
	
	public final String getLocalSoft(){
		return this.getString("local_soft", null);
	} 
	
	public final String getUid() {
        return this.getString("uid", null);
    }
    
    public final void setUid(String uid) {
        this.putString("uid", uid);
    }
    
	public final void setPassword(String password){
        this.putString("password", password);
    }
    
    public final void setUserApplicationTime(long applicationTime){
        this.putLong("user_application_time", applicationTime);
    }
    
    public final long getUserApplicationTime(){
        return this.getLong("user_application_time", 0);
    }
    
    public final void setRecentApplicationTime(long recentApplicationTime){
        this.putLong("recent_application_time", recentApplicationTime);
    }
    
    public final long getRecentApplicationTime(){
        return this.getLong("recent_application_time", 0);
    }
    
    public final void setUserNickName(String nickName){
    	this.putString("userNickName", nickName);
    }
    
    public enum PasswordModel {
		noPassword, numberPassword, patternPassword
	}

	public final boolean isSaveMemoryModel() {
		return this.getBoolean("isSaveMemoryModel", false);
	}

	/**
	 * Maps the stored name to an enum value; an empty, unknown or missing value gives noPassword.
	 */
	public final PasswordModel getPasswordModel() {
		String currentPasswordModel = this.getString("currentPasswordModel", "");
		if (currentPasswordModel.equals(PasswordModel.numberPassword.name())) {
			return UserInfoPreferences.PasswordModel.numberPassword;
		} else if (currentPasswordModel.equals(PasswordModel.patternPassword.name())) {
			return UserInfoPreferences.PasswordModel.patternPassword;
		} else if (currentPasswordModel.equals(PasswordModel.noPassword.name()) || TextUtils.isEmpty(currentPasswordModel)) {
			return PasswordModel.noPassword;
		}

		return PasswordModel.noPassword;
	}

    public final void setNumberPassword(String numberPassword) {
        this.putString("number_password", numberPassword);
    }
    
    public final String getNumberPassword() {
        return this.getString("number_password", "");
    }
    
    public final void setPatternPassword(String patternPassword) {
        this.putString("pattern_password", patternPassword);
    }
    
    public final String getPatternPassword() {
        return this.getString("pattern_password", "");
    }
	
	/**
	 * Nothing in this class stores false for this flag.
	 */
	public final void setLoggedIn(){
		this.putBoolean("has_logined", true);
    }
	
	public final boolean hasLoggedIn(){
		return this.getBoolean("has_logined", false);
    }

	public final void setThirdPartyLoggedIn() {
		this.putBoolean("thirdpart_logined", true);
	}
}
