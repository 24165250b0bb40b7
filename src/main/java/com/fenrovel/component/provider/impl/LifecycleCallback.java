/*
 * Gives a start hook and a stop hook; RemoteServiceConnection takes one through register.
 */
package com.fenrovel.component.provider.impl;

public abstract interface LifecycleCallback {
  public abstract void onStart();

  public abstract void onStop();
}
