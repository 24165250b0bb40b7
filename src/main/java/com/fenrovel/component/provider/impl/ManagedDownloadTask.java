/*
 * Combines IDownloadTask control with TaskCallback results typed to IDownloadTask, and adds a
 * string identifier.
 */
package com.fenrovel.component.provider.impl;

public abstract interface ManagedDownloadTask extends IDownloadTask,
		TaskCallback<IDownloadTask> {
	public abstract String getIdentifier();

	public abstract interface DownloadCallback {
	}
}
