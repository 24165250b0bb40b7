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
}
