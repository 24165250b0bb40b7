/*
 * Data access for ResourceData: it lists all or only active records, returns a raw Cursor, finds a
 * record by key or by name, saves one or many, deletes one with an int result, and can clear and
 * close.
 */
package com.fenrovel.component.provider.impl;

import android.database.Cursor;

import com.fenrovel.common.data.simple.local.ResourceData;

import java.util.List;

public abstract interface ResourceDao {
  public abstract List<ResourceData> getAll();

  public abstract List<ResourceData> getActive();

  public abstract Cursor queryCursor();

  public abstract void saveAll(List<ResourceData> list);

  public abstract ResourceData findByKey(String id);

  public abstract ResourceData findByName(String name);

  public abstract int delete(ResourceData data);

  public abstract void save(ResourceData data);

  public abstract void clear();

  public abstract void close();
}
