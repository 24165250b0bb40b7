/*
 * Base receiver that asks the subclass for a new IntentReceiver on each broadcast and passes it
 * the context and intent. If the subclass returns null, the broadcast is dropped.
 */
package com.selrorix.plugin.module;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;

import panel.IntentReceiver;

public abstract class ModuleBroadcastReceiver extends SelrorixBroadcastReceiver {
    
    private IntentReceiver delegate;

    public abstract IntentReceiver createDelegate();

    @Override
    public final void handleReceive(Context context, Intent intent) {
        delegate = createDelegate();
        if (delegate != null) {
            delegate.onReceive(context, intent);
        }
    }

}
