package com.selrorix.service.net;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;
import com.selrorix.plugin.module.ModuleManager;

/**
 * Only ACTION_PACKAGE_REMOVED is forwarded, together with its intent. Other actions are ignored.
 */
public class PetMainReceiver extends SelrorixBroadcastReceiver {

	@Override
	public final void handleReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			ModuleManager.getUiModule().launchUi(intent);
		}
	}

}
