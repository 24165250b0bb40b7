/*
 * Reads and writes lockscreen flags and a quiet-hours window in an auto-syncing store, each with a
 * fixed default when unset.
 */
package com.fenrovel.component.perference;

public class LockscreenPreferences extends BasePreferences{

	protected LockscreenPreferences() {
		super("lockscreen", true);
	}
	
	public static LockscreenPreferences getInstance(){
		return create(LockscreenPreferences.class);
	}
	
	/**
	 * Stores only true; no method in this class writes false to screen_on.
	 */
	public final void setScreenOn(){
		this.putBoolean("screen_on", true);
	}
    
    public final boolean isPlaySound(){
        return this.getBoolean("play_sound", true);
    }
    
    public final boolean isUserDefineUnlock(){
        return this.getBoolean("user_define_unlock", true);
    }
   
    /**
     * Reads false until setFirstSetLockscreen stores true.
     */
    public final boolean isFirstSetLockscreen() {
		return this.getBoolean("first_set_lockscreen",false);
	}

	public final void setFirstSetLockscreen() {
		this.putBoolean("first_set_lockscreen", true);
	}
	public final boolean isMidnightNoBother(){
        return this.getBoolean("midnight_no_bother", true);
    }
    
    /**
     * With nothing stored, the window runs from 22:00 to 8:00. The enable time can therefore fall
     * after the disable time, and callers must handle a window that crosses midnight.
     */
    public final int getMidnightNoBotherEnableHour() {
        return this.getInt("midnight_no_bother_enable_hour",
                22);
    }
    
    public final int getMidnightNoBotherEnableMinute() {
        return this.getInt("midnight_no_bother_enable_minute",
                0);
    }
    
    public final int getMidnightNoBotherDisableHour() {
        return this.getInt("midnight_no_bother_disable_hour",
                8);
    }
    public final int getMidnightNoBotherDisableMinute() {
        return this.getInt("midnight_no_bother_disable_minute",
                0);
    }

}
