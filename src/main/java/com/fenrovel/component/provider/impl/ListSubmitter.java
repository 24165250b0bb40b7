package com.fenrovel.component.provider.impl;

import java.util.List;

/**
 * Submits a list of DownloadItems.UpdateItem and reports a count.
 */
public abstract interface ListSubmitter {
  public abstract void submit(List<DownloadItems.UpdateItem> paramList);

  public abstract int getCount();
}
