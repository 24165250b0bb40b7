/*
 * Saves a list of BatchItemData together with a list of strings in one call, and can clear stored
 * items.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.BatchItemData;

import java.util.List;

public abstract interface ItemBatchWriter {
  public abstract void saveItems(List<BatchItemData> paramList, List<String> paramList1);

  public abstract void clear();
}
