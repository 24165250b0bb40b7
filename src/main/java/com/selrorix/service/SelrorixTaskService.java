package com.selrorix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrovel.planting.utils.SelrorixRootService;
import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;
import com.fenrovel.component.provider.impl.PluginMarker;

/**
 * Service whose lifecycle events are all forwarded to ModuleManager. It cannot be bound.
 */
public class SelrorixTaskService extends SelrorixRootService implements PluginMarker {

	private static Logger log = LoggerFactory.getLogger(SelrorixTaskService.class);
	
	@Override
	protected final IBinder createBinder() {
		// Returning null means no client can bind to this service.
		return null;
	}

	@Override
	protected final int handleStartCommand(Intent intent) {

		log.warn("[SelrorixTaskService]  onStartCommand");

		// A null intent is only logged and never reaches ModuleManager.
		if (intent != null) {
			ModuleManager.getTaskServiceModule().handleIntent(intent);
		} else {
			log.warn("[SelrorixTaskService]  intent =null!");
		}
		// If the process is killed, the system does not recreate the service until a new start
		// request arrives.
		return Service.START_NOT_STICKY;
	}

	@Override
	protected final void initService() {
		log.warn("[SelrorixTaskService]  SelrorixTaskService onCreate() ");
		ModuleManager.getTaskServiceModule().startTask();
	}

	@Override
	protected final void releaseResources() {
		log.warn("[SelrorixTaskService] SelrorixTaskService onDestroy...");
		ModuleManager.getTaskServiceModule().stopTask();
	}

}
