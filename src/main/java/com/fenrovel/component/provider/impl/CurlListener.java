/*
 * Callbacks for a page-curl view as the user flips it; EmptyProvider.setPageListener accepts one
 * and never calls it.
 */
package com.fenrovel.component.provider.impl;

/**
 * Hears the curl page: onCurlStart when a flip starts, and onCurlEnd when it stops, with whether
 * the render engine already has the wallpaper shown.
 */
public abstract interface CurlListener {
  public abstract void onLikeWallpaper();

  public abstract void onCurlEnd(boolean isEngineLoaded);

  public abstract void onCurlStart();
}
