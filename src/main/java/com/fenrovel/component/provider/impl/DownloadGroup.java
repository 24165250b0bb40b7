/*
 * A DownloadTask that also holds child tasks, which are added and removed one at a time.
 */
package com.fenrovel.component.provider.impl;

public abstract interface DownloadGroup extends DownloadTask {
  public abstract void removeChild(DownloadTask task);

  public abstract void addChild(DownloadTask task);
}
