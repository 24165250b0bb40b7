package com.fenrovel.component.provider.impl;

import panel.DownloadItem;

/**
 * Exposes state as a DownloadItem.
 */
public abstract interface StateHolder {
  public abstract DownloadItem getState();
}
