/*
 * Declares the lock-screen module by joining the plugin's LockScreenModule with IModuleProvider.
 * It offers show, hide and unlock calls, state queries such as screen on, active, unlocked and
 * enabled, and accessors for its panels, config and pages. It also has hooks the activity and the
 * rest of the app call on it.
 */
package com.fenrovel.component.provider;

import android.content.Intent;

import com.fenrovel.component.provider.impl.FeatureFlags;
import com.fenrovel.component.provider.impl.LockScreenPage;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;
import com.selrorix.plugin.module.LockScreenModule;

import panel.ActivityHost;

public interface LockscreenProvider extends LockScreenModule, IModuleProvider {

	boolean isScreenOn();

	void showLockscreen();

	void hideLockscreen();

	/**
	 * Returns a boxed Boolean, so the type allows null and a caller that unboxes it must check
	 * first.
	 */
	Boolean getBooleanState();

	RemoteServiceConnection getLockConfig();

	LockScreenPage getLeftPanel();

	FeatureFlags getLockView();

	boolean isLockActive();

	boolean isUnlocked();

	void refreshLock();

	LockScreenPage getRightPanel();

	boolean unlock(Intent intent);

	String getWallpaperPath();

	PluginInfo getLockPage();

	boolean isLockEnabled();

	boolean handleLockEvent(ActivityHost activityHost);

	ActivityHost getLockEvent();

	void setLockOption(String key, boolean value);

	void setLockEnabled(boolean enabled);

	void setLockVisible(boolean visible);

	/**
	 * Query for the flag that setForceFinish sets.
	 */
	boolean isForceFinish();

	/**
	 * While set, unlocking finishes the lock-screen activity instead of moving it back.
	 */
	void setForceFinish(boolean forceFinish);

	/**
	 * The lock-screen activity's host was destroyed.
	 */
	void onModuleDestroyed();

	/**
	 * Opens the app's store page from the lock screen.
	 */
	void onGotoStore();

	/**
	 * Readies the current card's view before a card container shows it.
	 */
	void prepareCardView();

	/**
	 * Notes the activity now on top, for the check RefreshTask makes after a pause.
	 */
	void prepareTopActivityCheck();

	/**
	 * Starts the lock-screen activity showing the wallpaper; a start by new intent skips the
	 * keyguard check.
	 */
	void openLockScreenActivity(String paperId, boolean isOpenByNewIntent);
}
