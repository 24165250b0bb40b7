/*
 * Applies a chosen theme or wallpaper id. Each entry point records the id in WallpaperSetting and
 * refreshes the notification. If this app's live wallpaper is already running, or preview jumping
 * is enabled for setWallpaper, it clears the SDK wallpaper when allowed, shows a success toast and
 * passes the id to the render engine. Otherwise applyWallpaper tries to install the live wallpaper
 * component through reflection, falling back to showLiveWallpaperPicker, which schedules
 * LivePickerTask and ChooserWaitTask on TaskExecutor. Those tasks log through the static log
 * shared here.
 */
package com.selrorix;

import java.lang.reflect.Method;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.widget.Toast;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.WallpaperSetter;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.planting.utils.PackageUtil;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.Product;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.wallpaper.support.WallpaperSupport;
import com.selrorix.plugin.module.tools.FenrovelException;

import panel.Logger;
import panel.LoggerFactory;

public class LiveWallpaperSetter implements WallpaperSetter {

	/**
	 * Package-visible so that LivePickerTask and ChooserWaitTask can log through it.
	 */
	static Logger log = LoggerFactory.getLogger(LiveWallpaperSetter.class);

	@Override
	public final void setWallpaper(String productId, boolean save) {
		// The interface entry point never asks for a direct component install, so a stopped
		// wallpaper always leads to the picker path.
		setWallpaper(productId, save, false);
	}

	public final void setWallpaper(String appId, boolean save,
			boolean changeLiveWallpaper) {
		log.info("[setWallpaper(..)] [paperid:{}] [update:{}]", appId, save);
		ModuleProviders.getContext();
		// The support state is reset and the id recorded before branching, so every branch below
		// works with the new theme.
		WallpaperSupport.reset();
		WallpaperSetting.setNextTheme(appId);
		ModuleProviders.getNotificationProvider().refresh();

		// With preview jumping enabled, the running check is skipped and the engine is updated as
		// if the wallpaper were already live.
		if (Function.jump_wallpaper_preview.isEnable()) {
			if (canUseSdkWallpaper()) {
				PackageUtil.clearSdkWallpaper(ModuleProviders.getContext());
			}
			showSetSuccessToast();
			// The second argument is true on this theme path and false in setOnlyWallpaper; the
			// caller's save flag is passed through unchanged.
			ModuleProviders.getRenderEngineProvider().setEngineOptions(appId, true, save);
		} else {
			if (PackageUtil.isLiveWallpaperRunning(ModuleProviders.getContext())) {
				if (canUseSdkWallpaper()) {
					PackageUtil.clearSdkWallpaper(ModuleProviders.getContext());
				}
				showSetSuccessToast();
				ModuleProviders.getRenderEngineProvider().setEngineOptions(appId, true, save);
			} else {
				applyWallpaper(appId, changeLiveWallpaper);
			}
		}
	}

	/**
	 * Records only a lockscreen id. For the Lenovo, Huawei and mx_lockscreen products it stops
	 * after recording, without calling the lockscreen provider. The log always prints update=true.
	 */
	public static void setOnlyLockscreen(String imageId) {
		log.info("[setOnlyLockscreen(..)] lockscreenID = {},update = {}",
				imageId, true);
		ModuleProviders.getNotificationProvider().refresh();
		WallpaperSetting.setNextLockscreen(imageId);
		if (Product.lenovo.isEnable() || Product.huawei.isEnable()
				|| Product.mx_lockscreen.isEnable()) {
			return;
		}
		ModuleProviders.getLockscreenProvider().setLockOption(imageId, false);

	}

	@Override
	public final void setOnlyWallpaper(String productId) {
		setOnlyWallpaper(productId, false);
	}

	/**
	 * Unlike setWallpaper, this does not reset WallpaperSupport and always passes true as the
	 * engine's save flag.
	 */
	public final void setOnlyWallpaper(String wallpaperId,
			boolean changeLiveWallpaper) {
		log.info("[setOnlyWallpaper(..)] wallpaperID = {},update = {}",
				wallpaperId, true);

		ModuleProviders.getNotificationProvider().refresh();
		WallpaperSetting.setNextWallpaper(wallpaperId);

		if (PackageUtil.isLiveWallpaperRunning(ModuleProviders.getContext())) {
			if (canUseSdkWallpaper()) {
				PackageUtil.clearSdkWallpaper(ModuleProviders.getContext());
			}
			showSetSuccessToast();
			ModuleProviders.getRenderEngineProvider().setEngineOptions(wallpaperId, false,
					true);
		} else {
			applyWallpaper(wallpaperId, changeLiveWallpaper);
		}
	}

	/**
	 * With lock_screen_version enabled it only records the id as the next theme; no component
	 * install and no picker follow. Otherwise the id is recorded as a wallpaper when lockscreen
	 * and wallpaper are independent, and as a theme when they are not.
	 */
	protected void applyWallpaper(String appId, boolean changeLiveWallpaper) {
		if (Function.lock_screen_version.isEnable()) {
			WallpaperSetting.setNextTheme(appId);
		} else {
			if (Function.lock_screen_and_wallpaper_independent.isEnable()) {
				WallpaperSetting.setNextWallpaper(appId);
			} else {
				WallpaperSetting.setNextTheme(appId);
			}
			if (canUseSdkWallpaper()) {
				PackageUtil.clearSdkWallpaper(ModuleProviders.getContext());
			}
			// A direct install is tried only when the caller asked for it and the live wallpaper
			// is not already running.
			if (changeLiveWallpaper && !PackageUtil.isLiveWallpaperRunning(ModuleProviders.getContext())) {
				try {
					Context theContext = ModuleProviders.getContext();
					String className = ModuleProviders.getWallpaperProvider()
							.getWallpaperName();

					Intent intent = new Intent(
							WallpaperService.SERVICE_INTERFACE);
					intent.setClassName(theContext.getPackageName(), className);

					WallpaperManager wm = WallpaperManager.getInstance(theContext);
					// Sets the live wallpaper directly through the hidden IWallpaperManager API
					try {
						Class<?> WallpaperManagerClass = wm.getClass();
						Method getIWallpaperManager = WallpaperManagerClass
								.getMethod("getIWallpaperManager");
						Object iWallpaperManager = getIWallpaperManager
								.invoke(wm);
						Class<?> IWallpaperManagerClass = iWallpaperManager
								.getClass();
						Method setWallpaperComponent = IWallpaperManagerClass
								.getMethod("setWallpaperComponent",
										ComponentName.class);
						setWallpaperComponent.invoke(iWallpaperManager,
								intent.getComponent());
						// After a successful component switch the offset steps are set and the
						// method returns, so the picker is not shown.
						wm.setWallpaperOffsetSteps(0.5f, 0);
						return;
					} catch (Exception e) {
						// Any reflection failure, such as a missing method or a refused
						// invocation, is wrapped and caught below, then logged, and control falls
						// through to the picker.
						throw new FenrovelException(
								FenrovelException.EXCEPTION_TYPE.error,
								"system_wallpaper_setting_failed");

					}

				} catch (FenrovelException e) {
					log.wtf("set_system_error");
				}
			}
			// Reached when no direct install was requested, when the wallpaper was already
			// running, or when the reflective install failed.
			showLiveWallpaperPicker();
		}
	}

	/**
	 * The SDK wallpaper is cleared only when the sdk function is on, the lockscreen provider is
	 * off, and the product is neither ZTE nor ginoee_sdk.
	 */
	private static boolean canUseSdkWallpaper() {
		return Function.sdk.isEnable() && !Product.zte.isEnable()
				&& !ModuleProviders.getLockscreenProvider().isEnable()
		        && !Product.ginoee_sdk.isEnable();
	}

	private static void showSetSuccessToast() {
		// No success toast is shown for the lock_screen_version build or Aliyun.
		if(Function.lock_screen_version.isEnable() || Product.aliyun.isEnable()) return;
		Context context = ModuleProviders.getContext();
		String message = String.format(context
				.getString(R.string.set_wallpaper_success));
		IntentUtil.makeToast(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void showLiveWallpaperPicker() {
		log.wtf("showLiveWallpaperPicker");
		// The picker task is posted at once and the chooser watcher 200 ms later, so the watcher
		// starts after the picker intent has been fired.
		TaskExecutor.getInstance().post(new LivePickerTask(this));
		TaskExecutor.getInstance().postDelayed(new ChooserWaitTask(this), 200);

	}
}
