package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.ResourceData;

import java.util.List;

/**
 * Per-name record store. Every method is keyed by a plain String name.
 */
public abstract interface AppRecordStore {
  public abstract ResourceData getRecord(String paramString);

  public abstract List<String> getAllNames();

  public abstract boolean isEnabled(String paramString);

  /**
   * Declared apart from isEnabled; nothing here requires one to be the other's negation.
   */
  public abstract boolean isDisabled(String paramString);

  public abstract boolean isInstalled(String paramString);

  public abstract boolean isLocked(String paramString);

  public abstract void deleteRecord(String paramString);

  public abstract boolean hasName(String paramString);

  public abstract List<String> getNames();

  public abstract boolean setFlag(String paramString, boolean paramBoolean);

  public abstract boolean removeName(String paramString);

  public abstract void addRecord(String paramString);
}
