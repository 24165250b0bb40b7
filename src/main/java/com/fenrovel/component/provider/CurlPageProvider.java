/*
 * Declares the page-curl module: it builds and hands out a View, is driven by flip, page,
 * page-count, cover and touch calls, reports its flip state, and follows the host's lifecycle and
 * storage events. Callers reach it through ModuleProviders.getCurlPageProvider.
 */
package com.fenrovel.component.provider;

import android.content.Context;
import android.view.View;

import com.fenrovel.component.provider.impl.StatusListener;
import com.fenrovel.component.provider.impl.CurlListener;

public interface CurlPageProvider extends IModuleProvider {
	void setPageListener(CurlListener listener);

	View getView();

	void setCurlCallback(StatusListener statusListener);

	void flipForward();

	void flipBackward();

	void startFlip();

	void stopFlip();

	/**
	 * Takes the Context to build with and a flag for multi-page mode; getView is the separate
	 * accessor.
	 */
	View createView(Context context, boolean multiPage);

	void setPage(int page);

	/**
	 * Touch has two forms: this pair of calls, and the boolean setCurlTouchEnabled below.
	 */
	void enableTouch();

	void disableTouch();

	boolean isFlipping();

	void showCover();

	void hideCover();

	void setPageCount(int count);

	/**
	 * The parameter is named forceTurn; isFlipEnabled is the matching query.
	 */
	void setFlipEnabled(boolean forceTurn);

	void setVisible(boolean visible);

	boolean isFlipEnabled();

	void setCurlTouchEnabled(boolean enabled);

	/**
	 * Shows the current wallpaper again after a flip left another one in view.
	 */
	void returnCurWallpaper();

	/**
	 * Whether a wallpaper other than the current one is in view.
	 */
	boolean needReturnWallpaper();

	/**
	 * A new wallpaper became ready to flip to.
	 */
	void notifyNewWallpaper();

	/**
	 * Host lifecycle callbacks; the two SD-card calls below track whether external storage is
	 * mounted.
	 */
	void onResume();

	void onPause();

	void onDestroy();

	void onSDCardMounted();

	void onSDCardRemoved();
}
