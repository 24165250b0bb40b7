/*
 * Single-method callback that hands over one UserAccount per call.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.UserAccount;

public abstract interface RecordListener {
  public abstract void onRecordChanged(UserAccount account);
}
