/*
 * Manages a connection to a remote service: bind and unbind may throw RemoteException, isConnected
 * reports the state, and register takes a LifecycleCallback.
 */
package com.fenrovel.component.provider.impl;

import android.os.RemoteException;

public abstract interface RemoteServiceConnection {
	public abstract boolean isConnected();

	public abstract void register(LifecycleCallback callback);

	public abstract void bindService()
		throws RemoteException;

	public abstract void unbindService()
		throws RemoteException;
}
