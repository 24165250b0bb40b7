package com.fenrovel.component.provider.impl;

import android.util.Pair;

import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;

/**
 * A single download, which is also usable wherever only its state view is needed.
 */
public abstract interface DownloadTask extends NetworkChangeListener {
	public abstract void setNotificationEnabled(boolean paramBoolean);

	/**
	 * Takes the reporting task as well as two long values, so one listener can serve several
	 * tasks.
	 */
	public abstract void updateProgress(DownloadTask paramDownloadTask, long paramLong1, long paramLong2);

	public abstract String getUrl();

	public abstract DownloadInfo getResult();

	public abstract boolean isSilent();

	public abstract boolean isRetryable();

	public abstract EnumUtil.DownloadType getDownloadType();

	public abstract void notifyGprs();

	public abstract String getPath();

	public abstract boolean canResume();

	public abstract void setWifiOnly(boolean paramBoolean);

	public abstract void cancel();

	public abstract void notifyWifi();

	/**
	 * Together with accepts and isDuplicateOf, this lets a queue compare a new task against
	 * existing ones before adding it.
	 */
	public abstract boolean isSupersededBy(DownloadTask paramDownloadTask);

	public abstract boolean attachObserver(DownloadEventListener paramDownloadEventListener);

	public abstract void setDownloadType(EnumUtil.DownloadType paramDownloadType);

	public abstract void setPriority(EnumUtil.DownloadPriority paramDownloadPriority);

	public abstract long getTotalSize();

	public abstract boolean isDownloading();

	public abstract void resetProgress();

	/**
	 * Returns a boolean result to the caller instead of throwing the TaskException.
	 */
	public abstract boolean handleError(DownloadTask paramDownloadTask, TaskException paramTaskException);

	public abstract boolean isQueued();

	public abstract boolean onProgress(DownloadTask paramDownloadTask, long paramLong1, long paramLong2);

	/**
	 * Boxed Longs; callers unboxing them must handle null elements.
	 */
	public abstract Pair<Long, Long> getProgress();

	public abstract DownloadGroup getGroup();

	public abstract boolean canPause();

	public abstract boolean accepts(DownloadTask paramDownloadTask);

	public abstract boolean isDuplicateOf(DownloadTask paramDownloadTask);

	public abstract void notifyNoNetwork();

	public abstract void pause();
}
