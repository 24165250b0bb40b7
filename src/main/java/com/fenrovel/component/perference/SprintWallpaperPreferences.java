/*
 * Reads one update flag from the auto-syncing sprint_wallpaper store; it is false until something
 * stores true.
 */
package com.fenrovel.component.perference;

public class SprintWallpaperPreferences extends BasePreferences {

	protected SprintWallpaperPreferences() {
		super("sprint_wallpaper", true);
	}
	
	public static SprintWallpaperPreferences getInstance(){
		return create(SprintWallpaperPreferences.class);
	}
	
	public final boolean isUpdateEnabled() {
		return this.getBoolean("update",false);
	}
	
	
}
