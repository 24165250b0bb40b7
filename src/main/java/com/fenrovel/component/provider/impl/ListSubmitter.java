package com.fenrovel.component.provider.impl;

import java.util.List;

import panel.UpdateItem;

/**
 * Submits a list of UpdateItem and reports a count.
 */
public abstract interface ListSubmitter {
  public abstract void submit(List<UpdateItem> items);

  public abstract int getCount();
}
