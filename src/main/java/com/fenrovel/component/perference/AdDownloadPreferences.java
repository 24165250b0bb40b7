/*
 * Opens the ad_download_params store with default flags, so writes send no change notification and
 * the backing instance is shared.
 */
package com.fenrovel.component.perference;

public class AdDownloadPreferences extends BasePreferences{

	public static AdDownloadPreferences getInstance(){
		return BasePreferences.create(AdDownloadPreferences.class);
	}
	
	public AdDownloadPreferences() {
		super("ad_download_params");
	}
}
