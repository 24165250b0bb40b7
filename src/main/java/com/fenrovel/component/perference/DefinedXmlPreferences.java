/*
 * Opens the definedxml store and reads one flag from it, the wifi wallpaper auto-update setting,
 * which is true when unset.
 */
package com.fenrovel.component.perference;

public class DefinedXmlPreferences extends BasePreferences{

	public static DefinedXmlPreferences getInstance(){
		return BasePreferences.create(DefinedXmlPreferences.class);
	}
	
	public DefinedXmlPreferences() {
		super("definedxml");
	}

	public final boolean isWifiWallpaperAutoUpdate(){
        	return this.getBoolean("wifiWallpaperAutoUpdate", true);
    	}
}
