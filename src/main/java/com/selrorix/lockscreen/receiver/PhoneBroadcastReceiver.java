/*
 * Registers for phone-state and outgoing-call broadcasts, but only inside the lock screen process.
 * A ringing state while the lock is active sets rangWhileLocked. The next idle state clears it and
 * calls setLockOption(null, false). Outgoing calls are only logged.
 */
package com.selrorix.lockscreen.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Refreshes the lock screen once a call that rang while it was showing has ended.
 */
public class PhoneBroadcastReceiver extends SelrorixBroadcastReceiver {
    private static Logger log = LoggerFactory.getLogger(PhoneBroadcastReceiver.class);
    /**
     * Kept per receiver instance across broadcasts; it is set on a ring while locked and cleared
     * on the following idle state.
     */
    private boolean rangWhileLocked = false;

    private static boolean isLockscreenProcess() {
        return ModuleProviders.getStatusProvider().getProcessType().equals(
                IStatusProvider.PROCESS_TYPE.lockscreen);
    }

    public final void register(Context context) {
        // register and unregister both check the process type, so they only ever pair up inside
        // the lock screen process.
        if (isLockscreenProcess()) {
            log.info("registerReceiver");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            context.registerReceiver(this, intentFilter);
        }
    }

    public final void unregister(Context context) {
        if (isLockscreenProcess()) {
            log.info("unregisterReceiver");
            // Android throws IllegalArgumentException when the receiver is not registered; the
            // catch keeps that from escaping.
            try {
                context.unregisterReceiver(this);
            } catch (Throwable e) {
                log.verbose("Failed to unregister the receiver", e);
            }
        }
    }

    @Override
    public final void handleReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            log.info("doReceive[action:ACTION_NEW_OUTGOING_CALL]");
        } else {
            String phoneState = intent
                    .getStringExtra(TelephonyManager.EXTRA_STATE);
            log.info("doReceive[PHONE_STATE={}]", phoneState);
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                // Only an idle state that follows a locked ring triggers the refresh. The off-hook
                // state leaves the flag alone, so ringing, then answering, then hanging up still
                // refreshes on the final idle state.
                if (rangWhileLocked) {
                    rangWhileLocked = false;

                    // update UI
                    ModuleProviders.getLockscreenProvider().setLockOption(null, false);
                }
            } else if (TelephonyManager.EXTRA_STATE_RINGING
                    .equals(phoneState)
                    && ModuleProviders.getLockscreenProvider().isLockActive()) {
                rangWhileLocked = true;
            }
        }
    }

}
