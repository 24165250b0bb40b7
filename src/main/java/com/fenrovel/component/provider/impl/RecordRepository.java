/*
 * Stores UserAccount records: it saves one record or a list with boolean results, reads all
 * records or one by name, and registers RecordListener instances.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.UserAccount;

import java.util.List;

public abstract interface RecordRepository {
  public abstract List<UserAccount> getAll();

  public abstract boolean saveRecord(UserAccount account);

  /**
   * The listener receives the changed UserAccount through onRecordChanged.
   */
  public abstract void addListener(RecordListener listener);

  public abstract UserAccount findByName(String uid);

  public abstract boolean saveAll(List<UserAccount> accounts);
}
