/*
 * Describes a plugin through its identity (id, name, path, type), a count, a priority and a state,
 * with lifecycle calls (start, stop, pause, resume, reset) and an observer set through setListener
 * that is typed by the empty nested PluginObserver interface.
 */
package com.fenrovel.component.provider.impl;

public abstract interface PluginInfo {
	public abstract interface PluginObserver {
	}

	public abstract String getId();

	public abstract String getName();

	public abstract String getPath();

	public abstract String getType();

	public abstract int getCount();

	public abstract boolean isEnabled();

	public abstract void start();

	public abstract void stop();

	public abstract void pause();

	public abstract void resume();

	public abstract void reset();

	public abstract void setId(String id);

	public abstract void setName(String name);

	public abstract void setListener(PluginObserver listener);

	public abstract int getPriority();

	public abstract int getState();

	public abstract boolean isLoaded();
}
