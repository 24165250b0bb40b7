/*
 * Declares the push module: NotificationData pushes are handled, listed, removed by package name
 * or cleared, and controllers are found by PushContentType. It exposes a queue and a history
 * repository, and runs IActionMap actions to yield another IActionMap.
 */
package com.fenrovel.component.provider;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.impl.ContentRepository;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.List;

public interface NotificationProvider extends IModuleProvider {

	void handlePush(NotificationData push);

	AbstractPushController getPushController(AbstractPushController.PushContentType type);

	ContentRepository<RecommendPaperData> getPushQueue();

	ContentRepository<PanelData> getPushHistory();

	void removePush(String packageName);

	void clearPushes();

	List<NotificationData> getPushList();

	/**
	 * Returns an IActionMap, so the result can be passed on like the input.
	 */
	IActionMap runPushAction(IActionMap action);

	/**
	 * The wallpaper now shown, which pushed content may be about.
	 */
	void setWallpaperId(String wallpaperId);

	/**
	 * Shows the flash props an engine event asks for.
	 */
	void showFlashProps(IActionMap actionMap);

	/**
	 * Reloads what depends on the current wallpaper after it changed.
	 */
	void refresh();
}
