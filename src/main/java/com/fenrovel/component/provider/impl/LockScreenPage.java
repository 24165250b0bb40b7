/*
 * Bridges the lock-screen activity and one page view. bindView returns the View to show for a
 * wallpaper id. The activity then forwards its lifecycle, touch, home, lock and unlock events to
 * the page. EmptyProvider.getLeftPanel and getRightPanel both return null instead of a page.
 */
package com.fenrovel.component.provider.impl;

import android.content.Context;
import android.view.View;

import com.fenrovel.component.perference.UserInfoPreferences;

/**
 * The lock screen's view tree and what the lock-screen activity tells it.
 */
public interface LockScreenPage {

	View bindView(Context context, boolean attached, String wallpaperId);

	void unbind();

	void onBackPressed();

	void resetSettings();

	void onPause();

	void onResume();

	void onStop();

	void changeTouchStatus(boolean isTouch, int controlTouch);

	void onHomeDown();

	void onUnlock(boolean isShowAnimation);

	void onLock();

	/**
	 * Switches to the wallpaper; true when it was taken.
	 */
	boolean onNewIntent(String wallpaperId);

	void showPasswordView(FeatureFlags flags, UserInfoPreferences.PasswordModel passwordModel);
}
