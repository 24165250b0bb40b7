/*
 * Handler on a given looper that passes each message to its provider's handleLockScreenMessage;
 * LockScreenProvider builds it on the main looper.
 */
package com.selrorix.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProviderHandler extends Handler {
    final LockScreenProvider provider;

    ProviderHandler(LockScreenProvider provider, Looper looper) {
        super(looper);
        this.provider = provider;
    }

    @Override
    public final void handleMessage(Message message) {
        provider.handleLockScreenMessage(message);
    }
}
