/*
 * Stands in for every module interface at once with empty behaviour: void methods do nothing,
 * boolean queries return false, and every getter or factory returns null. One instance can be held
 * in place of any of these modules, but callers must check each returned object, engine, binder or
 * ActivityHost for null before using it.
 */
package com.selrorix.plugin.module.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;

import com.selrorix.plugin.module.AlimamaModule;
import com.selrorix.plugin.module.CashSlideModule;
import com.selrorix.plugin.module.IsolateModule;
import com.selrorix.plugin.module.LockScreenModule;
import com.selrorix.plugin.module.SuicideModule;
import com.selrorix.plugin.module.TaskServiceModule;
import com.selrorix.plugin.module.UiModule;
import com.selrorix.plugin.module.WallpaperModule;

import panel.ActivityHost;
import panel.IntentReceiver;
import com.fenrovel.component.provider.impl.PluginMarker;
import panel.ServiceCallbacks;

/**
 * 空实现
 */
public final class NoOpModule implements AlimamaModule, CashSlideModule, IsolateModule, LockScreenModule, SuicideModule, TaskServiceModule, UiModule, WallpaperModule {

	@Override
	public boolean isAutoCreate() {
		// False, so a caller that checks this flag before starting a module never starts this one.
		return false;
	}

	@Override
	public void createModule() {

	}

	@Override
	public void destroyModule() {

	}

	@Override
	public String module() {
		return null;
	}

	@Override
	public boolean isExist() {
		// Reports false, so isExist checks treat this module as absent.
		return false;
	}

	@Override
	public void terminateModule() {

	}

	@Override
	public void setWallpaperPath(String path) {

	}

	@Override
	public WallpaperService.Engine createEngine(WallpaperService service) {
		// No engine is created; the null result must be checked before use.
		return null;
	}

	@Override
	public IBinder getWallpaperToken() {
		return null;
	}

	@Override
	public void startModule() {

	}

	@Override
	public void startModule(Intent intent) {

	}

	@Override
	public ServiceCallbacks getLockScreenSettings() {
		return null;
	}

	@Override
	public ActivityHost getLockScreenActivity() {
		return null;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void enableSuicide() {
	}

	@Override
	public void disableSuicide() {
	}

	@Override
	public void onActivityCreated(Activity activity) {
	}

	@Override
	public String getWallpaperName() {
		// If this instance is what ModuleManager.getWallpaperModule returns, isCurrentWallpaper
		// compares the service name with null and always gets false.
		return null;
	}

	@Override
	public ActivityHost getWallpaperDelegate() {
		return null;
	}

	@Override
	public IntentReceiver getUnlockReceiver() {
		return null;
	}

	@Override
	public IntentReceiver getScreenReceiver() {
		return null;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void startTask() {
	}

	@Override
	public void stopTask() {
	}

	@Override
	public boolean isEnable() {
		// Always disabled, so code gated on isEnable skips this module.
		return false;
	}

	@Override
	public void finishModule() {
	}

	@Override
	public ActivityHost getEditTextDelegate() {
		return null;
	}

	@Override
	public void initUi(Context context) {
	}

	@Override
	public ActivityHost createUiActivity(Intent intent) {
		return null;
	}

	@Override
	public void launchUi(Intent intent) {
	}

	@Override
	public String getUiName() {
		return null;
	}

	@Override
	public void addListener(PluginMarker listener) {
	}

	@Override
	public void removeListener(PluginMarker listener) {
	}

	@Override
	public ServiceCallbacks getUiSettings() {
		return null;
	}

	@Override
	public IntentReceiver getUiReceiver() {
		return null;
	}

	@Override
	public IntentReceiver getUiServiceReceiver() {
		return null;
	}

	@Override
	public ActivityHost getWallpaperSettingsDelegate() {
		return null;
	}

	@Override
	public String getUiTitle() {
		return null;
	}

	@Override
	public ActivityHost getLockScreenExternalDelegate() {
		return null;
	}

}
