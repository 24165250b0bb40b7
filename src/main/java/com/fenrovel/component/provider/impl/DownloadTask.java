/*
 * Declares every control and query for one download: start, pause and cancel, state flags, title,
 * path and size, progress, statistics as DownloadInfo, priority and type settings, network-type
 * notices and the enclosing DownloadGroup. Each dispatch method takes the DownloadTask that an
 * event concerns as its first argument, so one task can pass on events about another, and returns
 * a boolean.
 */
package com.fenrovel.component.provider.impl;

import android.util.Pair;

import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;

/**
 * A single download, which also hears the network change.
 */
public abstract interface DownloadTask extends NetworkChangeListener {
	public abstract void setNotificationEnabled(boolean enable);

	/**
	 * Carries both sizes so a receiver can work out the change, for example old 1000 and new 1500
	 * gives a growth of 500.
	 */
	public abstract void dispatchSizeChanged(DownloadTask task, long oldSize, long newSize);

	public abstract String getTitle();

	public abstract DownloadInfo getStatistics();

	public abstract boolean isSilent();

	public abstract boolean isRetryable();

	public abstract EnumUtil.DownloadType getDownloadType();

	public abstract void notifyGprs();

	public abstract String getPath();

	public abstract boolean canResume();

	public abstract void setWifiOnly(boolean wifiOnly);

	public abstract void cancel();

	public abstract void notifyWifi();

	public abstract boolean dispatchFinish(DownloadTask task);

	public abstract boolean attachObserver(DownloadEventListener listener);

	public abstract void setDownloadType(EnumUtil.DownloadType type);

	public abstract void setPriority(EnumUtil.DownloadPriority priority);

	public abstract long getTotalSize();

	public abstract boolean isDownloading();

	public abstract void start();

	public abstract boolean dispatchException(DownloadTask task, TaskException exception);

	public abstract boolean isFailed();

	/**
	 * current and total give the fraction done, for example 250 of 1000 is 25 percent.
	 */
	public abstract boolean dispatchRun(DownloadTask task, long current, long total);

	public abstract Pair<Long, Long> getProgress();

	/**
	 * DownloadGroup is itself a DownloadTask, and its addChild accepts any DownloadTask, so groups
	 * can nest.
	 */
	public abstract DownloadGroup getGroup();

	public abstract boolean isSucceeded();

	public abstract boolean dispatchCancel(DownloadTask task);

	public abstract boolean dispatchStart(DownloadTask task);

	public abstract void notifyNoNetwork();

	public abstract void pause();
}
