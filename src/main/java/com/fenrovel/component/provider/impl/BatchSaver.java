/*
 * Persists SavedRecordData entries either as a whole list in one call or one record at a time.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.SavedRecordData;

import java.util.List;

public abstract interface BatchSaver {
	public abstract void saveAll(List<SavedRecordData> paramList);

	public abstract void saveRecord(SavedRecordData paramSavedRecordData);
}
