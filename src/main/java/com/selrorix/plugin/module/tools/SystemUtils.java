/*
 * Device queries for the module system: picks the native library ABI folder to use and checks
 * whether this app's wallpaper service is the active live wallpaper.
 */
package com.selrorix.plugin.module.tools;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;

public class SystemUtils {

	private static Logger logger = LoggerFactory.getLogger(SystemUtils.class);

	/**
	 * 获取设备CPU ABI
	 */
	@SuppressLint("DefaultLocale")
	public static final String getCpuAbi() {
		// Maps the reported ABIs to x86, armeabi-v7a or armeabi; for example, a primary of mips
		// with an empty secondary falls through every check to armeabi.
		String cpu_abi;
		String cpu_abi2;

		cpu_abi = Build.CPU_ABI;
		cpu_abi2 = Build.CPU_ABI2;

		if (cpu_abi == null || cpu_abi.isEmpty()) {
			// 未汇报时按 armeabi 处理
			cpu_abi = "armeabi";
		}

		// x86
		if ("x86".equalsIgnoreCase(cpu_abi)) {
			return "x86";
		}

		// arm-v7
		if ("armeabi-v7a".equalsIgnoreCase(cpu_abi)
				|| "armeabi-v7a".equalsIgnoreCase(cpu_abi2)) {
			return "armeabi-v7a";
		}

		// arm-v5
		if ("armeabi".equalsIgnoreCase(cpu_abi)
				|| "armeabi".equalsIgnoreCase(cpu_abi2)) {
			return "armeabi";
		}

		return "armeabi";
	}
	public static boolean isCurrentWallpaper(Context context) {

		// True only when the live wallpaper's package is this app's and its service name equals
		// the wallpaper module's getWallpaperName; a static wallpaper has no WallpaperInfo and
		// gives false.
		boolean isCurrent = false;
		if (context != null) {
			WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context)
					.getWallpaperInfo();
			if (wallpaperInfo != null) {
				String wallpaperPackage = wallpaperInfo.getPackageName();
				logger.info("current wallpaper is :" + wallpaperPackage);
				if (context.getPackageName().equals(wallpaperPackage)) {
					if (wallpaperInfo.getServiceName().equals(
							ModuleManager.getWallpaperModule().getWallpaperName())) {
						isCurrent = true;
					} 
				}
			}
		}
		
		return isCurrent;
	}
}
