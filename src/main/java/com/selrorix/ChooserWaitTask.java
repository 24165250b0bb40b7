/*
 * Polls whether the live wallpaper chooser activity has come to the top of the screen and logs
 * through the owning setter once it has. It acts only on API levels below 16, and it gives up
 * without a message when its poll budget runs out.
 */
package com.selrorix;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.PackageUtil;

final class ChooserWaitTask implements Runnable{
	final LiveWallpaperSetter setter;	
	ChooserWaitTask(LiveWallpaperSetter setter) {
		this.setter = setter;
	}	 
	 @Override
    public final void run() {
		 if(Build.VERSION.SDK_INT>=16){
			 return;
		 }
		 // Twenty polls 200 ms apart give the chooser about four seconds to appear; an interrupted
		 // sleep is logged and polling continues.
		 int n=20;
		 while (n-- > 0) {
	            if (PackageUtil.isActivityOnTop(ModuleProviders.getContext(), new Intent(
	                    WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER))) {
	               setter.log.info("Live wallpaper chooser is showing now!");
	                return;
	            }
	            try {
	                Thread.sleep(200);
	            } catch (InterruptedException e) {
	                setter.log.error("", e);
	            }
	        }	
	}
}
