package com.selrorix.service.net;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;
import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Every broadcast is forwarded to the UI module. The intent is not inspected.
 */
public class NetChangeReceiver extends SelrorixBroadcastReceiver {

	private static Logger log = LoggerFactory.getLogger(NetChangeReceiver.class);

	@Override
	public final void handleReceive(Context context, Intent intent) {
		log.warn("[NetChangeReceiver] onReceive");

		ModuleManager.getUiModule().initUi(context);
	}
}
