package com.fenrovel.component.provider.impl;

import android.os.Bundle;

/**
 * Rebuilds a task from a Bundle, the type in which ISelrorixTask carries its task data.
 */
public abstract interface SelrorixTaskFactory {
  public abstract ISelrorixTask createTask(Bundle paramBundle);
}
