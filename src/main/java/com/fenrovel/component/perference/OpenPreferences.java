/*
 * Counts waiting installs per app id and marks opened purchase ids in the open store, all keyed by
 * the id plus a fixed suffix.
 */
package com.fenrovel.component.perference;

public class OpenPreferences extends BasePreferences {

	public OpenPreferences() {
		super("open");
	}

	public static OpenPreferences getInstance(){
		return create(OpenPreferences.class);
	}
	

	public final int getWaitingInstallCount(String appid) {
		return this.getInt(appid + "packageNameIsWaitingInstall", 0);
	}

	public final void setWaitingInstallCount(String appid, int count) {
		this.putInt(appid + "packageNameIsWaitingInstall", count);
	}
	
	public final boolean isPackageOpen(String purchaseId){
		return this.getBoolean(purchaseId+"packageNameIsOpen", false);
	}
	
	/**
	 * Stores only true, so an id once marked reads as open until the key is removed or the store
	 * cleared.
	 */
	public final void setPackageOpen(String purchaseId){
		this.putBoolean(purchaseId+"packageNameIsOpen", true);
	}
}
