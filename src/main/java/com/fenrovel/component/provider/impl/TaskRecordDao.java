/*
 * Reads download records by URL key or task id, or through Cursors over all or active rows that
 * fromCursor turns into DownloadInfo. It also inserts, updates or deletes records, each with an
 * int result.
 */
package com.fenrovel.component.provider.impl;

import android.database.Cursor;

import com.fenrovel.component.provider.tools.DownloadInfo;

/**
 * Maps stored download records to DownloadInfo objects.
 */
public abstract interface TaskRecordDao {
	public abstract DownloadInfo findByKey(String urlKey);

	public abstract DownloadInfo findByName(String taskId);

	public abstract DownloadInfo fromCursor(Cursor cursor);

	public abstract Cursor queryAll();

	public abstract Cursor queryActive();

	public abstract int insertRecord(DownloadInfo info);

	public abstract int updateRecord(DownloadInfo info);

	public abstract int deleteRecord(DownloadInfo info);
}
