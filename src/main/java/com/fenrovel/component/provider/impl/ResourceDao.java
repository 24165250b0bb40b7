package com.fenrovel.component.provider.impl;

import android.database.Cursor;

import com.fenrovel.common.data.simple.local.ResourceData;

import java.util.List;

/**
 * Returns a raw Cursor and also offers close().
 */
public abstract interface ResourceDao {
  public abstract List<ResourceData> getAll();

  public abstract List<ResourceData> getActive();

  /**
   * An Android Cursor must be closed by whoever receives it.
   */
  public abstract Cursor queryCursor();

  public abstract void saveAll(List<ResourceData> paramList);

  public abstract ResourceData findByKey(String paramString);

  public abstract ResourceData findByName(String paramString);

  public abstract int delete(ResourceData paramResourceData);

  public abstract void save(ResourceData paramResourceData);

  public abstract void clear();

  public abstract void close();
}
