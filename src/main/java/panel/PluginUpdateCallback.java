/*
 * Handles the reply to the update check sent by refreshCards. It compares the server's module
 * entry with the running module and each plugin entry with the registered card plugins. For every
 * newer version whose file is not already on disk with a matching hash, it queues a download and
 * stores a tracking map in the provider's shared uaMaps. The queued items go out as one
 * middle-priority group observed by a PluginDownloadCallback; if nothing is queued, the listener
 * succeeds at once.
 */
package panel;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.PluginEntry;
import com.fenrovel.common.data.simple.protocol.PluginCheckRequest;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;
import com.selrorix.plugin.module.ModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PluginUpdateCallback implements IProtocolCallBack {
	private final CardProvider.ResultListener listener;
	final CardProvider cardProvider;

	PluginUpdateCallback(CardProvider cardProvider, CardProvider.ResultListener listener) {
		this.cardProvider = cardProvider;
		this.listener = listener;
	}

	@Override
	public final void handleSimpleData(final SimpleData data) {
		final PluginCheckRequest response = (PluginCheckRequest) data;
		Map<String, PluginEntry> plugindata = response.getPluginMap();
		final List<StateHolder> tasks = new ArrayList<StateHolder>();

		// Set only when the module itself needs a newer file; it decides whether the finish
		// callback restarts the process.
		boolean restart = false;

		DownloadFileInfo task;

		PluginInfo currentPlugin = ModuleManager.getCurrentPlugin();

		PluginEntry pluginData = response.getUpdateData();

		CardProvider.logger.warn("nbg {} {}", currentPlugin, pluginData);

		if (currentPlugin != null && pluginData != null) {
			CardProvider.logger.warn("version  v1:{} v2:{}", currentPlugin.getPluginVersionCode(),pluginData.getVersion());

			// For example, running module 7 and reply version "8" queue a download unless the file
			// is already present; a version that does not parse counts as 0.
			if (currentPlugin.getPluginVersionCode() < StringUtil.parseInt(pluginData.getVersion(), 0)) {
				PluginData fileData = pluginData.getData();
				boolean fileExist = CardProvider.checkFileExist(fileData);
				if (!fileExist) {
					task = new DownloadFileInfo();
					task.setFileData(fileData);
					tasks.add(task);

					IUaMap map = UaTracker.createUaMap();
					map.append("id", pluginData.getId());
					CardProvider.logger.info("[uatracker put:{},{},{}]",currentPlugin.getPluginName(),pluginData.getId(),fileData);
					cardProvider.uaMaps.put(fileData, map);

					String path = task.getTask().getSavePath();

					CardProvider.logger.warn("create task end plugin:{} version:{} path:{}", pluginData.getPluginName(), pluginData.getVersion(), path);
					restart = true;
				}
			}
		}

		for (final PluginEntry entry : plugindata.values()) {
			CardProvider.logger.warn("create task start plugin:{} version:{}",entry.getPluginName(),entry.getVersion());

			final CardPlugin card = cardProvider.plugins.get(entry.getPluginName());
			// A missing plugin or any lower registered version triggers a download here, while an
			// equal or newer one is skipped; this differs from createTask's exact-match rule.
			if (card == null || card.getVersion() < StringUtil.parseInt(entry.getVersion(), 0)) {
				PluginData fileData = entry.getData();
				boolean fileExist = CardProvider.checkFileExist(fileData);
				if (!fileExist) {
					task = new DownloadFileInfo();
					task.setFileData(fileData);
					tasks.add(task);
					
					IUaMap map = UaTracker.createUaMap();
					map.append("id", entry.getId());
					CardProvider.logger.info("[uatracker put:{},{},{}]",entry.getPluginName(),entry.getId(),fileData);
					cardProvider.uaMaps.put(fileData,map);
					
					String path = task.getTask().getSavePath();
					CardProvider.logger.warn("create task end plugin:{} version:{} path:{}", entry.getPluginName(), entry.getVersion(), path);
				}
			}
		}

		if (tasks.size() > 0) {
			final DownloadGroup group = ModuleProviders.getNewDownloadProvider().addGroup("plugin_update", tasks);
			group.setWifiOnly(false);

			// The restart stays requested only if a current module is still present when the group
			// is built.
			restart = restart && ModuleManager.getCurrentPlugin() != null;

			group.attachObserver(new PluginDownloadCallback(this,restart, listener));
			group.setPriority(EnumUtil.DownloadPriority.middle);
			group.setDownloadType(EnumUtil.DownloadType.apk);
			group.start();
			
			// The start event is logged for every entry in uaMaps, including the ones added in
			// this call.
			Set<PluginData> fileDataKeys = cardProvider.uaMaps.keySet();
			for (PluginData fileData : fileDataKeys) {
				CardProvider.logger.wtf("[Filedata:{}] [uatracker log]",fileData);
				IUaMap map = cardProvider.uaMaps.get(fileData);
				UaTracker.log(UaEvent.offline_plugin_download, map);
			}

			CardProvider.logger.warn("download update apk");
		} else {
			// Even with nothing to download, the listener is resolved so that refreshCards stops
			// waiting.
			listener.onSuccess();
		}
	}

	@Override
	public final void handleError(final ProtocolErrorPackage error) {
		CardProvider.logger.wtf("");
		listener.onFailure();
	}
}
