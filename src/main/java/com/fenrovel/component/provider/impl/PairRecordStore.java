/*
 * Declares a store of ContentRecord entries, with one save method, counts and list lookups keyed
 * by strings named type and id.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.ContentRecord;

import java.util.List;

public abstract interface PairRecordStore {
	public abstract void save(ContentRecord record);

	/**
	 * findByKeys takes type first and id second, while the two-key count methods take id first and
	 * type second; both are String, so swapped arguments still compile.
	 */
	public abstract ContentRecord findByKeys(String type, String id);

	public abstract int countByKeyPair(String id, String type);

	public abstract int countMatching(String id, String type);

	public abstract int countByOwner(String id);

	public abstract int countActive(String id, String type);

	public abstract int countPending(String id, String type);

	public abstract List<ContentRecord> findAllByOwner(String type);

	public abstract List<ContentRecord> findAllByKey(String type);

	public abstract List<ContentRecord> findAllActive(String type);

	public abstract List<ContentRecord> findAllPending(String type);
}
