/*
 * Holds a failed id and a show time in the Notification_Preferences store.
 */
package com.fenrovel.component.perference;

public class NotificationPreferences extends BasePreferences {

	public NotificationPreferences(){
		super("Notification_Preferences");
	}
	
	public static NotificationPreferences getInstance(){
		return create(NotificationPreferences.class);
	}
	
	/**
	 * An unset id reads as the string "NULL", not a null reference; the show time below reads as 0
	 * when unset.
	 */
	public final String getFailedId(){
		return this.getString("failed_id", "NULL");
    }
    
    public final void setFailedId(String failedId){
    	this.putString("failed_id", failedId);
    }
    
    public final long getShowTime(){
        return this.getLong("show_time_key", 0);
    }
    
    public final void setShowTime(long showTime){
    	this.putLong("show_time_key", showTime);
    }
}
