/*
 * Android wallpaper service that hands its work to the wallpaper module from ModuleManager.
 * onCreate creates the module, onDestroy destroys it, and onCreateEngine asks it for an engine
 * bound to this service. onStartCommand passes a non-empty preview_id extra to the module as the
 * wallpaper path.
 */
package com.fenrovel.livewallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;

/**
 * 动态壁纸服务。
 */
@SuppressLint("HandlerLeak")
public class FenrovelLiveWallpaper extends WallpaperService {

	private static Logger log = LoggerFactory.getLogger(FenrovelLiveWallpaper.class);
	/**
	 * 服务的启动函数。重写方法，从Intent中取出预览壁纸id
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent!=null) {
			String previewId = intent.getStringExtra("preview_id");
			if (previewId!=null && !"".equals(previewId)) {
				ModuleManager.getWallpaperModule().setWallpaperPath(previewId);
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, and such a
		// restart may deliver a null intent, which the null check above lets through without
		// reading extras.
		return START_STICKY;
	}
	
	/**
	 * 服务的构建函数。
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		log.info("FenrovelLiveWallpaper onCreate start");
		ModuleManager.getWallpaperModule().createModule();
	}

	/**
	 * 服务的消毁函数，做清理工作。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		log.info("onDestroy service");
		ModuleManager.getWallpaperModule().destroyModule();
	}

	/**
	 * 创建WallpaperService的引擎接口的实现
	 */
	@Override
	public Engine onCreateEngine() {

		log.info("onCreateEngine()");
		return ModuleManager.getWallpaperModule().createEngine(this);
	}

}
