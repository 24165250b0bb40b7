/*
 * Declares the card-plugin module: it exposes the current and ext CardPlugin, looks up an ICard by
 * package and class name and an IEvent by name, binds a WallpaperSourceData with a download
 * listener, installs an APK from a path, and checks, lists and refreshes cards.
 */
package com.fenrovel.component.provider;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.util.SimpleMap;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEvent;

public interface PluginProvider extends IModuleProvider {

	CardPlugin getExtPlugin();

	ICard getCard();

	void bindCard(WallpaperSourceData data, DownloadEventListener downloadLister);

	void installPluginApk(String path);

	CardPlugin getCurrentPlugin();

	ICard getCardByName(String pkg, String className);

	IEvent getEvent(String name);

	boolean isCardValid(WallpaperSourceData resourceCard);

	boolean hasCards();

	String getCardPath(String name);

	SimpleMap<CardPlugin> getCardQueue();

	void refreshCards();

}
