/*
 * Exposes five independent boolean checks with no parameters: active, visible, locked, connected
 * and supported.
 */
package com.fenrovel.component.provider.impl;

public abstract interface FeatureFlags {
  public abstract boolean isActive();

  public abstract boolean isVisible();

  public abstract boolean isLocked();

  public abstract boolean isConnected();

  public abstract boolean isSupported();
}
