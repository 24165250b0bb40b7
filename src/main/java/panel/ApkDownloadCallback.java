/*
 * Handles the server's reply to the plugin download request sent by bindCard. For the card entry,
 * the ext entry and each extra plugin entry that the provider reports as missing or outdated, it
 * builds a download item from the matching reply entry, then submits all the items as one
 * high-priority apk group. The caller's listener is first told the total byte size and is then
 * attached to the group, together with an ApkDownloadFinishCallback that gets the same id list.
 * One download_plugin tracking event is logged for each queued id.
 */
package panel;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.PluginEntry;
import com.fenrovel.common.data.simple.protocol.PluginDownloadRequest;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.component.provider.tools.TaskError;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ApkDownloadCallback implements IProtocolCallBack {
	private final PluginEntry cardEntry;
	private final PluginEntry extEntry;
	private final List pluginList;
	private final DownloadEventListener listener;
	/**
	 * Save path of the most recently created download item; each createTask call that builds an
	 * item overwrites it.
	 */
	private String apkPath;
	final CardProvider cardProvider;
	/**
	 * Running sum of the sizes of the reply entries that got a download item; a size that does not
	 * parse adds 0.
	 */
	private int totalSize;

	ApkDownloadCallback(CardProvider cardProvider, PluginEntry cardEntry, PluginEntry extEntry,List pluginList,DownloadEventListener listener) {
		this.cardProvider = cardProvider;
		this.cardEntry = cardEntry;
		this.extEntry = extEntry;
		this.pluginList = pluginList;
		this.listener = listener;
		apkPath = null;
		totalSize = 0;
	}
	
	/**
	 * Returns null when the reply has no entry for this plugin, or when a registered plugin
	 * already has exactly the requested version. Otherwise it adds the entry's size to totalSize
	 * and wraps the entry's data in a new DownloadFileInfo. For example, installed version 5 with
	 * requested "5" gives null, while requested "6" gives a new item.
	 */
	private StateHolder createTask(PluginEntry entry){
		StateHolder stateHolder = null;
		
		if(entry == null){
			return stateHolder;
		}
		
		CardProvider.logger.warn("create task start plugin:{} version:{}",entry.getPluginName(),entry.getVersion());

		final CardPlugin card = cardProvider.plugins.get(entry.getPluginName());
		// Only an exact version match is skipped, so a registered version that differs in either
		// direction still gets a download.
		if (card != null && card.getVersion() == StringUtil.parseInt(entry.getVersion(), 0)) {
			return stateHolder;
		}
		
		PluginData pluginData = entry.getData();
		totalSize += StringUtil.parseInt(pluginData.getSize(), 0);
		DownloadFileInfo info = new DownloadFileInfo();
		info.setFileData(pluginData);
		apkPath = info.getTask().getSavePath();
		stateHolder = info;
		CardProvider.logger.warn("create task end plugin:{} version:{} path:{}", entry.getPluginName(), entry.getVersion(), apkPath);
		
		return stateHolder;
	}
	
	@Override
	public final void handleSimpleData(final SimpleData data) {
		final PluginDownloadRequest response = (PluginDownloadRequest) data;
		final Map<String, PluginEntry> plugindata = response.getPluginMap();
		
		CardProvider.logger.info("downloadAPKThread callback {}", plugindata);
		if (plugindata != null) {
			DownloadTask task;
			List<StateHolder> tasks = new ArrayList<StateHolder>();
			List ids = new ArrayList();
			String taskName = null;
			
			// The card and ext entries are handled as a pair: if either one is invalid, both are
			// looked up in the reply, and each gets an item unless createTask skips it.
			if(!cardProvider.isPluginValid(cardEntry) || !cardProvider.isPluginValid(extEntry)) {
				//绑定的插件不可用
				StateHolder stateHolder = this.createTask(plugindata.get(cardEntry.getPluginName()));
				if(stateHolder != null) {
					// taskName ends up as the name of the last entry queued and becomes the
					// group's name; it stays null only when nothing was queued.
					taskName = cardEntry.getPluginName();
					tasks.add(stateHolder);
					ids.add(cardEntry.getId());
				}
				stateHolder = this.createTask(plugindata.get(extEntry.getPluginName()));	
				if(stateHolder != null) {
					taskName = extEntry.getPluginName();
					tasks.add(stateHolder);
					ids.add(extEntry.getId());
				}
			}
			
			for (PluginEntry pluginEntry : (List<PluginEntry>)pluginList) {
				boolean isValid = cardProvider.isPluginValid(pluginEntry);
				// Entries that are already valid are skipped without looking at the reply.
				StateHolder stateHolder = isValid ? null : this.createTask(plugindata.get(pluginEntry.getPluginName()));
				if(stateHolder != null) {
					taskName = pluginEntry.getPluginName();
					tasks.add(stateHolder);
					ids.add(pluginEntry.getId());	
				}
			}
			// Having nothing to download is reported to the listener as a file error with a null
			// task.
			if(taskName == null) {
				listener.onException(null, new TaskException(TaskError.fileError));
				return;
			}
			task = ModuleProviders.getNewDownloadProvider().addGroup(taskName, tasks);
			CardProvider.logger.warn("task size:{}", tasks.size());

			if (listener != null) {
				// onRun gets the total size and zero progress before the listener is attached, and
				// both observers are attached before start.
				listener.onRun(task, totalSize, 0L);
				task.attachObserver(listener);
			}
			task.attachObserver(new ApkDownloadFinishCallback(this,ids));
			
			task.setPriority(EnumUtil.DownloadPriority.highest);
			task.setDownloadType(EnumUtil.DownloadType.apk);
			task.start();
				
			// The ids are in queue order: card, then ext, then the plugin list.
			for (int i=0;i<ids.size();i++) {
				IUaMap map = UaTracker.createUaMap();
				map.append("id", ids.get(i));
				UaTracker.log(UaEvent.download_plugin, map);
			}
		}
	}

	@Override
	public final void handleError(ProtocolErrorPackage error) {
		CardProvider.logger.wtf("");
		if (listener != null) {
			listener.onException(null, new TaskException(TaskError.connectionError));
		}
	}
}
