/*
 * A Handler on the given looper that, only for messages whose what is 6534, reads the receiver's
 * networkState. It then calls onChangeToNoNetwork for -1, onChangeToGprs for 0 and onChangeToWifi
 * for 1 on each of the receiver's observers; other states do nothing.
 */
package com.fenrovel.component.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NetworkStateHandler extends Handler {
	final NetworkStateReceiver receiver;

	NetworkStateHandler(NetworkStateReceiver parent, Looper looper) {
		super(looper);
		this.receiver = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != 6534) {
			return;
		}
		// Each loop stops as soon as the network state changes again
		switch (this.receiver.networkState) {
		case -1:
			// Iterating a toArray copy means observers added or removed during dispatch do not
			// affect this pass.
			for (NetworkStateObserver observer : this.receiver.observers
					.toArray(new NetworkStateObserver[0])) {
				if (this.receiver.networkState != -1) {
					break;
				}
				observer.onChangeToNoNetwork();
			}
			break;
		case 0:
			for (NetworkStateObserver observer : this.receiver.observers
					.toArray(new NetworkStateObserver[0])) {
				if (this.receiver.networkState != 0) {
					break;
				}
				observer.onChangeToGprs();
			}
			break;
		case 1:
			for (NetworkStateObserver observer : this.receiver.observers
					.toArray(new NetworkStateObserver[0])) {
				if (this.receiver.networkState != 1) {
					break;
				}
				observer.onChangeToWifi();
			}
			break;
		default:
			break;
		}
	}
}
