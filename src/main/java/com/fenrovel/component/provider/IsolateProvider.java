/*
 * Joins the plugin's IsolateModule with IModuleProvider and adds a refresh call and a wallpaper
 * notice.
 */
package com.fenrovel.component.provider;

import com.selrorix.plugin.module.IsolateModule;

/**
 * 隔离管理器
 * 
 */
public interface IsolateProvider extends IModuleProvider, IsolateModule {

	void refreshIsolate();

	/**
	 * A new wallpaper became ready.
	 */
	void notifyNewWallpaper();
}
