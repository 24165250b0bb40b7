package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.ItemRecordData;

import java.util.List;

/**
 * Stores item records and tells registered RecordListeners about changes.
 */
public abstract interface RecordRepository {
  public abstract List<ItemRecordData> getAll();

  public abstract boolean saveRecord(ItemRecordData paramItemRecordData);

  /**
   * The listener receives the changed ItemRecordData through onRecordChanged.
   */
  public abstract void addListener(RecordListener paramRecordListener);

  public abstract ItemRecordData findByName(String paramString);

  public abstract boolean saveAll(List<ItemRecordData> paramList);
}
