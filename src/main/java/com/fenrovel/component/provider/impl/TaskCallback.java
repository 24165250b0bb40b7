/*
 * Generic outcome callback for a task of type T, covering success, cancellation, or failure with a
 * TaskException.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.component.provider.tools.TaskException;

public abstract interface TaskCallback<T> {
  public abstract void onFailure(T paramT, TaskException paramTaskException);

  public abstract void onSuccess(T paramT);

  public abstract void onCancel(T paramT);
}
