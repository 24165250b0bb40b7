/*
 * Looks up WallpaperSourceData by string id through two separate lookups, a primary one and a
 * secondary one.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;

public abstract interface CacheLookup {
  public abstract WallpaperSourceData findPrimary(String id);

  public abstract WallpaperSourceData findSecondary(String id);
}
