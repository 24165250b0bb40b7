/*
 * Keeps per-id install details in the install store; each key is built by appending a fixed suffix
 * to the id.
 */
package com.fenrovel.component.perference;

public class InstallPreferences extends BasePreferences {

	public static InstallPreferences getInstance() {
		return create(InstallPreferences.class);
	}

	public InstallPreferences() {
		super("install");
	}

	/**
	 * Returns the literal "notWaiting" when nothing is stored for the id, not null or an empty
	 * string.
	 */
	public final String getPackageWaitingInstall(String appid){
		return this.getString(appid+"packageNameIsWaitingInstall", "notWaiting");
	}
	
	public final void setPackageWaitingInstall(String appid, String info){
		this.putString(appid+"packageNameIsWaitingInstall", info);
	}
	
	public final String getFromAction(String purchaseId) {
		return this.getString(purchaseId+"fromAction", "");
	}

	public final void setFromAction(String purchaseId, String fromAction) {
		this.putString(purchaseId+"fromAction", fromAction);
	}

	public final String getWallpaperId(String purchaseId) {
		return this.getString(purchaseId+"wallpaperId", "");
	}

	public final void setWallpaperId(String purchaseId, String wallpaperId) {
		this.putString(purchaseId+"wallpaperId",  wallpaperId);
	}

	/**
	 * Removes all three per-id keys, so the getters fall back to their defaults. The id must match
	 * the one given to the setters, because the same prefix builds every key.
	 */
	public final void clearInstallInfo(String purchaseId) {
		this.remove(purchaseId+"packageNameIsWaitingInstall");
		this.remove(purchaseId+"fromAction");
		this.remove(purchaseId+"wallpaperId");
	}
}
