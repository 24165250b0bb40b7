/*
 * Dispatches by action. A connectivity change calls initUi with the context, a removed package
 * passes the whole intent to launchUi, and any other action is ignored.
 */
package com.selrorix.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selrorix.plugin.module.ModuleManager;

import panel.IntentReceiver;

/**
 * The UI module's receiver: a connectivity change kicks the timed network work, the removal of a
 * package goes to launchUi.
 */
public class UiReceiverHandler implements IntentReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ModuleManager.getUiModule().initUi(context);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            ModuleManager.getUiModule().launchUi(intent);
        }
    }
}
