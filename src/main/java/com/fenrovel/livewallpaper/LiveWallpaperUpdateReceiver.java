/*
 * Broadcast receiver for two actions. On system shutdown it calls onDestroy on the engine held by
 * the wallpaper provider's surface controller, if there is one. On the foreground preview action
 * it copies the preview_id extra into the provider's wallpaper path.
 */
package com.fenrovel.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.WallpaperEngineHolder;
import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;

import panel.Logger;
import panel.LoggerFactory;

/**
 * 容器的状态变化监听。
 * 
 *
 */
public class LiveWallpaperUpdateReceiver extends SelrorixBroadcastReceiver {
	
	private Logger log = LoggerFactory.getLogger(LiveWallpaperUpdateReceiver.class);
	@Override
	public final void handleReceive(Context context, Intent intent) {
		log.info("LiveWallpaperUpdateReceiver,onReceive,action = " + intent.getAction());
		if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
			WallpaperEngineHolder wallpaperEngineHolder = ModuleProviders.getWallpaperProvider().getSurfaceController();
			if (wallpaperEngineHolder != null) {
				wallpaperEngineHolder.getEngine().onDestroy();
			}
		} else if ("com.selrorix.foreground.preview".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			// Unlike FenrovelLiveWallpaper.onStartCommand, the id goes to setWallpaperPath with no
			// null or empty check.
			String previewId = bundle.getString("preview_id");
			ModuleProviders.getWallpaperProvider().setWallpaperPath(previewId);
		}
	}

}
