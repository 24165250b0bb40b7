package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.UserAccount;

import java.util.List;

/**
 * Stores item records and tells registered RecordListeners about changes.
 */
public abstract interface RecordRepository {
  public abstract List<UserAccount> getAll();

  public abstract boolean saveRecord(UserAccount paramUserAccount);

  /**
   * The listener receives the changed UserAccount through onRecordChanged.
   */
  public abstract void addListener(RecordListener paramRecordListener);

  public abstract UserAccount findByName(String paramString);

  public abstract boolean saveAll(List<UserAccount> paramList);
}
