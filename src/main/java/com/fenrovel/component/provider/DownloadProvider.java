/*
 * The download module's interface: download tasks found or removed by group id, plus the download
 * notification and the worker thread.
 */
package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.ManagedDownloadTask;

public interface DownloadProvider extends IModuleProvider {

	ManagedDownloadTask removeGroup(String groupId);

	void refreshNotification(boolean autoStart);

	boolean isDownloading();

	ManagedDownloadTask findGroup(String groupId);

	void startWorkThread();

	void refreshNotification();

}
