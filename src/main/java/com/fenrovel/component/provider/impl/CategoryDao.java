/*
 * The storage contract for CategoryData, with no implementation here; callers depend only on these
 * three operations.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.CategoryData;

import java.util.List;

/**
 * Lookup by name plus bulk save and clear of the downloaded categories.
 */
public abstract interface CategoryDao {
  public abstract CategoryData findByName(String name);

  public abstract void saveAll(List<CategoryData> list);

  public abstract void clear();
}
