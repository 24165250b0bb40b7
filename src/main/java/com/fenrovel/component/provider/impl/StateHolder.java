package com.fenrovel.component.provider.impl;

/**
 * Exposes state as the nested type DownloadItems.DownloadItem.
 */
public abstract interface StateHolder {
  public abstract DownloadItems.DownloadItem getState();
}
