package com.fenrovel.component.provider.impl;

/**
 * Hears how a WeChat sign-in ended.
 */
public abstract interface Sentinel {

	/**
	 * success is true once the WeChat user is bound to the app's user; false when the user
	 * cancelled or the bind failed.
	 */
	public abstract void onLoginResult(boolean success);
}
