/*
 * Declares the download module: string-keyed tasks are added from a DownloadRequest, looked up by
 * key or title, and removed. Files under one key form a DownloadGroup, and notification and
 * mobile-data consent calls sit alongside.
 */
package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.DownloadRequest;

import java.util.Collection;
import java.util.List;

public interface NewDownloadProvider extends IModuleProvider {


	public boolean isDownloading();

	public void refreshNotification();

	/**
	 * Overload with an explicit ticker choice; the no-argument form above leaves that choice unset
	 * by the caller.
	 */
	public void refreshNotification(boolean showTicker);

	public DownloadTask getTask(String key);

	public DownloadTask removeTask(String key);

	public DownloadTask findTaskByTitle(String title);

	public void confirmMobileDownload(List<DownloadTask> tasks);

	boolean isMobileDownloadAllowed();

	DownloadGroup addGroup(String key, Collection<? extends StateHolder> files);

	DownloadTask addTask(DownloadRequest request);
}
