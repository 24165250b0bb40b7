/*
 * Holds TaskRecord entries, removes those whose ids are in a given set, and counts the entries
 * that match a TaskQueryData.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.TaskQueryData;

import java.util.List;
import java.util.Set;

public abstract interface TaskRecordList {
  public abstract List<TaskRecord> getRecords();

  public abstract void removeIds(Set<String> paramSet);

  public abstract int countMatching(TaskQueryData paramTaskQueryData);
}
