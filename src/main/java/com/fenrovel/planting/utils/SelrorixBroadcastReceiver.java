/*
 * Base broadcast receiver whose final onReceive passes each broadcast to the subclass's
 * handleReceive and logs any Exception it throws, so the exception does not reach the framework.
 */
package com.fenrovel.planting.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import panel.Logger;
import panel.LoggerFactory;

public abstract class SelrorixBroadcastReceiver extends BroadcastReceiver {

	private Logger log = LoggerFactory.getLogger(SelrorixBroadcastReceiver.class);

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			handleReceive(context, intent);
		} catch (Exception e) {
			log.error("", e);
		}
	}

	/**
	 * Subclasses do their work here; Exceptions are caught by onReceive, but Errors are not.
	 */
	public abstract void handleReceive(Context context, Intent intent);

}
