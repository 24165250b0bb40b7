/*
 * Three callbacks, one per network state, each answering a boolean;
 * NetworkStateMonitor.registerListener is where an implementation is handed in.
 */
package com.fenrovel.component.provider.impl;

/**
 * Hears the network change to Wi-Fi, to a mobile network, or go away; DownloadTask extends this
 * to add control methods.
 */
public abstract interface NetworkChangeListener {
	public abstract boolean onChangeToNoNetwork();

	public abstract boolean onChangeToWifi();

	public abstract boolean onChangeToGprs();
}
