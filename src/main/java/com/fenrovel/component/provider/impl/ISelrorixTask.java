/*
 * Describes a serializable unit of work that runs with an Android Context and is tagged with one
 * of the SelrorixTaskType values. Besides run, it exposes an identifier, timeout, delay and cycle
 * times as longs, a request code, a Bundle of task data and an isOnlyOnScreen flag.
 */
package com.fenrovel.component.provider.impl;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

public interface ISelrorixTask extends Serializable {

	enum SelrorixTaskType {
		DownloadApkTask, DownloadCompleteTask, InstallApkInAssetsTask, InstallEventReceiverTask, JsReloginTask, JumpBrowserTask, JumpGooglePlayTask, JumpSelrorixTask, NotificationTask, OpenAppTask, OperatingStartTask, PackageAddedTask, PushPropsSelrorixTask, ResourcePackageWallpaperToDBTask, ShowSetWallpaper, StartAllTimerTask, TimerPreloadTask, TimerStartTask, WallpaperRecommendedSelrorixTask, CheckOpenApkTask, CashSlideTask, BootReceiverTask;
	};

	void run(Context ctx);

	String identifier();

	long timeOut();

	long delayTime();

	long cycleTime();

	ISelrorixTask.SelrorixTaskType getSelrorixTaskType();

	int getRequestCode();
	
	Bundle getTaskData();
	
	public boolean isOnlyOnScreen();
}
