package com.fenrovel.component.provider.impl;

/**
 * activate and deactivate sit beside setActive(boolean).
 */
public abstract interface Toggleable {
  public abstract void deactivate();

  public abstract void setActive(boolean paramBoolean);

  public abstract void activate();
}
