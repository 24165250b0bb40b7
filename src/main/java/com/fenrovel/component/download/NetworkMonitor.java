/*
 * Registers a NewNetworkStateReceiver for connectivity-change broadcasts on the module context
 * when constructed, and hands availability checks and listener registration to that receiver.
 */
package com.fenrovel.component.download;

import android.content.Context;
import android.content.IntentFilter;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.NetworkChangeListener;
import com.fenrovel.component.provider.impl.NetworkStateMonitor;

public final class NetworkMonitor implements NetworkStateMonitor {

	private NewNetworkStateReceiver stateReceiver;

	public NetworkMonitor() {
		this.stateReceiver = new NewNetworkStateReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		ModuleProviders.getContext().registerReceiver(this.stateReceiver,
				intentFilter);
	}

	@Override
	public final boolean isNetworkAvailable(Context context) {
		// A static check on the receiver class; it does not depend on broadcasts received so far.
		return NewNetworkStateReceiver.isNetworkAvailable(context);
	}

	@Override
	public final void registerListener(NetworkChangeListener listener) {
		this.stateReceiver.registerListener(listener);
	}
}
