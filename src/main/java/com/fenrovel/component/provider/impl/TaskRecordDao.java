package com.fenrovel.component.provider.impl;

import android.database.Cursor;

import com.fenrovel.component.provider.tools.DownloadResult;

/**
 * Maps stored download records to DownloadResult objects.
 */
public abstract interface TaskRecordDao {
	public abstract DownloadResult findByKey(String paramString);

	public abstract DownloadResult findByName(String paramString);

	/**
	 * The caller owns the Cursor and must close it.
	 */
	public abstract DownloadResult fromCursor(Cursor paramCursor);

	public abstract Cursor queryAll();

	public abstract Cursor queryActive();

	/**
	 * Insert, update and delete return an int count rather than throwing.
	 */
	public abstract int insertRecord(DownloadResult paramDownloadResult);

	public abstract int updateRecord(DownloadResult paramDownloadResult);

	public abstract int deleteRecord(DownloadResult paramDownloadResult);
}
