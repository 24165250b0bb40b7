/*
 * Runs on the given Looper and turns a network-change message into a call on the receiver's
 * listener. It reads the receiver's networkState at handling time rather than anything carried in
 * the message.
 */
package com.fenrovel.component.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NetworkEventHandler
    extends Handler {
    final NewNetworkStateReceiver receiver;

    NetworkEventHandler(NewNetworkStateReceiver newNetworkStateReceiver, Looper looper) {
        super(looper);
        this.receiver = newNetworkStateReceiver;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages with this what code are handled; state -1 calls onChangeToNoNetwork, 0
        // onChangeToGprs and 1 onChangeToWifi, while other states and a null listener are ignored.
        if (msg.what == 6534) {
            switch (this.receiver.networkState) {
                case -1: {
                    if (this.receiver.listener == null) break;
                    this.receiver.listener.onChangeToNoNetwork();
                    break;
                }
                case 0: {
                    if (this.receiver.listener == null) break;
                    this.receiver.listener.onChangeToGprs();
                    break;
                }
                case 1: {
                    if (this.receiver.listener == null) break;
                    this.receiver.listener.onChangeToWifi();
                }
            }
        }
    }
}
