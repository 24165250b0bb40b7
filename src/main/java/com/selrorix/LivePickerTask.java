/*
 * Opens a system screen for choosing this app's live wallpaper by trying three routes in order:
 * the direct change-live-wallpaper preview for this component, then the generic live wallpaper
 * chooser, then the plain set-wallpaper picker. Before each fallback it shows a surface with the
 * wallpaper name and toast text for duration milliseconds. The "support_change_wallpaper"
 * preference remembers the direct route's outcome (-1 unknown, 1 worked, 0 failed), so later runs
 * skip a route that failed. Every run that gets past the fallbacks records a preview event.
 */
package com.selrorix;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.fenrovel.component.perference.DataPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;

final class LivePickerTask implements Runnable{
	final LiveWallpaperSetter setter;
	/**
	 * Milliseconds the fallback surface is shown, passed to showSurface.
	 */
	private final int duration = 5000;
    LivePickerTask(LiveWallpaperSetter setter) {
    	this.setter = setter;
    }
	@Override
	public final void run() {
		boolean isSuccess = true;
		Intent intent = new Intent();
		int flag=DataPreferences.getInstance().getInt(
				"support_change_wallpaper", -1);
		// ACTION_CHANGE_LIVE_WALLPAPER exists only from API 16, and a stored 0 means it failed
		// before, so either case goes straight to the chooser.
		if(Build.VERSION.SDK_INT<=15||flag==0){
			isSuccess=false;
		}else{
			try {
				ComponentName cn = new ComponentName(
						ModuleProviders.getContext(), ModuleProviders
								.getWallpaperProvider().getWallpaperName());
				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				// A false return is turned into an exception so that both a refused start and a
				// thrown error reach the same catch, which stores 0.
				if (!IntentUtil.startActivity(intent)) {
					throw new ActivityNotFoundException(intent.getAction());
				}
				// for failed last time and success this time
				if(flag!=1){
					DataPreferences.getInstance().putInt(
							"support_change_wallpaper", 1);
				}
			} catch (Throwable t) {
				setter.log.error("", t);
				isSuccess = false;

				DataPreferences.getInstance().putInt("support_change_wallpaper",
						0);				
			}
		}
		if (!isSuccess) {
			try {
				ModuleProviders.getWallpaperProvider().showSurface(
						ModuleProviders.getContext().getString(
								R.string.wallpaper_name), 0, duration,
						ModuleProviders.getContext().getString(R.string.toast_text0));
				// The same Intent object is reused, so the action and flags are replaced but the
				// live wallpaper component extra from the first attempt stays on it.
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				if (!IntentUtil.startActivity(intent)) {
					throw new ActivityNotFoundException(intent.getAction());
				}
				// the chooser is open: the wallpaper setter is not needed
				isSuccess = true;
			} catch (Throwable t) {
				setter.log.error("", t);
				isSuccess = false;	
				DataPreferences.getInstance().putInt("support_change_wallpaper",
						0);			
			}
		}

		// Last resort when both earlier routes failed; the result of startActivity is not checked
		// here.
		if (!isSuccess) {
			ModuleProviders.getWallpaperProvider().showSurface(
					ModuleProviders.getContext().getString(
							R.string.wallpaper_name), 0, duration,
					ModuleProviders.getContext().getString(R.string.toast_text0));
			intent.setAction(Intent.ACTION_SET_WALLPAPER);
			intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentUtil.startActivity(intent);
		}
		UaTracker.log(UaEvent.in_preview, null);
	}
}
