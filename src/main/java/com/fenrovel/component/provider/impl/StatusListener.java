/*
 * Callback for an error tied to a wallpaper id, and for an enabled event.
 */
package com.fenrovel.component.provider.impl;

public abstract interface StatusListener {
  public abstract void onError(String wallpaperId);

  public abstract void onEnabled();
}
