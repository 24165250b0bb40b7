/*
 * Root service whose only real work is binding: createBinder returns the wallpaper module's token
 * as the IBinder. Init and release only log.
 */
package com.fenrovel.livewallpaper;

import android.content.Intent;
import android.os.IBinder;

import com.fenrovel.planting.utils.SelrorixRootService;
import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;

public class SelrorixWallpaperIPCService extends SelrorixRootService {
	
	private Logger log = LoggerFactory.getLogger(SelrorixWallpaperIPCService.class);
	@Override
	public final void initService() {
		
		log.info("SelrorixWallpaperService_onCreate()");
	}
	
	@Override
	public final IBinder createBinder() {
		log.info("onBind()");
		return ModuleManager.getWallpaperModule().getWallpaperToken();
	}
	
	@Override
	protected final int handleStartCommand(Intent intent) {
		// The intent is ignored and 0 is returned for every start request.
		return 0;
	}

	@Override
	public final void releaseResources() {
		
		log.info("SelrorixWallpaperService_onDestroy()");
	}
}
