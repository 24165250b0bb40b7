package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.ContentRecord;

import java.util.List;

/**
 * Store of records addressed by one or two string keys.
 */
public abstract interface PairRecordStore {
	public abstract void save(ContentRecord paramContentRecord);

	public abstract ContentRecord findByKeys(String paramString1, String paramString2);

	/**
	 * Counts are returned as int, so they cannot exceed Integer.MAX_VALUE.
	 */
	public abstract int countByKeyPair(String paramString1, String paramString2);

	public abstract int countMatching(String paramString1, String paramString2);

	public abstract int countByOwner(String paramString);

	public abstract int countActive(String paramString1, String paramString2);

	public abstract int countPending(String paramString1, String paramString2);

	public abstract List<ContentRecord> findAllByOwner(String paramString);

	public abstract List<ContentRecord> findAllByKey(String paramString);

	public abstract List<ContentRecord> findAllActive(String paramString);

	public abstract List<ContentRecord> findAllPending(String paramString);
}
