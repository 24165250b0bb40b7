package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.AdRecordData;

import java.util.List;

/**
 * Lookup by name plus bulk save and clear of ad records.
 */
public abstract interface AdRecordStore {
  public abstract AdRecordData findByName(String paramString);

  public abstract void saveAll(List<AdRecordData> paramList);

  public abstract void clear();
}
