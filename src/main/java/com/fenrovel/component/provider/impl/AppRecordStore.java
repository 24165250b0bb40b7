/*
 * Declares a store of ResourceData records keyed by name, with lookups, status checks (enabled,
 * disabled, installed, locked), flag setting and add or delete operations. Every method except
 * getAllNames and getNames takes the record name as its key.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.ResourceData;

import java.util.List;

public abstract interface AppRecordStore {
  public abstract ResourceData getRecord(String name);

  public abstract List<String> getAllNames();

  public abstract boolean isEnabled(String name);

  public abstract boolean isDisabled(String name);

  public abstract boolean isInstalled(String name);

  public abstract boolean isLocked(String name);

  public abstract void deleteRecord(String name);

  public abstract boolean hasName(String name);

  public abstract List<String> getNames();

  public abstract boolean setFlag(String name, boolean enabled);

  public abstract boolean removeName(String name);

  public abstract void addRecord(String name);
}
