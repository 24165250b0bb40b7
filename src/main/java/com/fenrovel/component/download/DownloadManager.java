/*
 * Tracks download tasks and groups in a concurrent map and builds them from requests (addTask,
 * addGroup). Lookups go through findTask, which drops cancelled entries and can match keys held
 * inside a group. It registers a receiver for pause, resume and cancel broadcasts, and it listens
 * to network changes through a NetworkMonitor. On each change it notifies every task and restarts
 * the ones that cannot resume, sometimes after a dialog whose answer sets one of the two flags.
 * Task events are forwarded to the listener field, and refreshNotification turns the count of
 * active tasks into one notification.
 */
package com.fenrovel.component.download;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.NewDownloadProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.impl.NetworkChangeListener;
import com.fenrovel.component.provider.impl.NetworkStateMonitor;
import com.fenrovel.component.provider.impl.NotificationHelper;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;
import panel.DownloadItem;
import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager extends AbstractModule implements
		NetworkChangeListener, DownloadEventListener, NewDownloadProvider {
	/**
	 * Receives every task event this manager gets; each on* method forwards to it only when it is
	 * non-null.
	 */
	private DownloadEventListener listener;
	private Logger logger;
	private Map<String, DownloadTask> taskMap;
	/**
	 * The task most recently returned by addTask, set to null when a request has an empty path;
	 * refreshNotification reads its download type.
	 */
	private com.fenrovel.component.provider.impl.DownloadTask lastTask;
	/**
	 * wifiRetryPending is set by the no-network and wait-for-Wi-Fi dialogs. On the next Wi-Fi
	 * change it restarts non-resumable tasks and is then cleared. mobileDownloadAllowed is set by
	 * choice 4 and stops further mobile-network prompts.
	 */
	boolean wifiRetryPending;
	private boolean mobileDownloadAllowed;
	private NetworkStateMonitor networkMonitor;
	private NotificationHelper notifier;
	private NotificationUpdater notificationUpdater;
	private NewDownloadReceiver downloadReceiver;

	{
		// The initializer runs before the constructor body, so networkMonitor and
		// notificationUpdater already exist when the constructor registers this manager with the
		// monitor.
		this.logger = LoggerFactory.getLogger(DownloadManager.class);
		// ConcurrentHashMap lets the network handlers and findTask iterate values() while entries
		// are removed, and it rejects null keys, which is why both add methods check the key
		// first.
		this.taskMap = new ConcurrentHashMap();
		this.wifiRetryPending = false;
		this.mobileDownloadAllowed = false;
		this.networkMonitor = new NetworkMonitor();
		this.notifier = new SystemNotifier();
		this.notificationUpdater = new NotificationUpdater(this.notifier);
	}

	@Override
	public IModuleProvider.MODULE_NAME moduleName() {
		return IModuleProvider.MODULE_NAME.new_download;
	}

	/**
	 * Each construction registers a new receiver on the module context for the three task actions
	 * with the DEFAULT category, then subscribes to network changes.
	 */
	public DownloadManager() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.com.selrorix.download.PAUSE_DOWNLOAD");
		intentFilter.addAction("action.com.selrorix.download.RESUME_DOWNLOAD");
		intentFilter.addAction("action.com.selrorix.download.CANCEL_DOWNLOAD");
		intentFilter.addCategory("android.intent.category.DEFAULT");

		this.downloadReceiver = new NewDownloadReceiver(this);

		ModuleProviders.getContext().registerReceiver(this.downloadReceiver,
				intentFilter);

		this.networkMonitor.registerListener(this);
	}

	/**
	 * Returns true at the first task that reports downloading; an empty map gives false.
	 */
	@Override
	public final boolean isDownloading() {
		boolean result = false;
		Iterator iterator = this.taskMap.values().iterator();
		while (iterator.hasNext()) {
			DownloadTask task = (DownloadTask) iterator.next();
			if (task.isDownloading()) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public final void refreshNotification() {
		refreshNotification(false);
	}

	@Override
	public final void refreshNotification(boolean showTicker) {
		this.logger.info("[refreshNotification()] [showTicker:{}]", Boolean
				.valueOf(showTicker));

		// A task counts only when it has statistics, a progress pair whose two values differ or
		// whose first is 0, and it reports downloading. For example (300, 1000) and (0, 0) count,
		// but (1000, 1000) does not.
		int downloading = 0;
		for (DownloadTask dt : this.taskMap.values()) {
			if (dt.getStatistics() != null) {
				Pair<Long, Long> p = dt.getProgress();
				if ((p != null)
						&& (((p.first.longValue() != p.second.longValue()) || (p.first
								.longValue() == 0L)))
						&& (dt.isDownloading())) {
					downloading++;
				}
			}
		}

		this.logger.info(
				"[refreshNotification()] [taskMap size:{}] [count:{}]",
				new Object[] { Integer.valueOf(this.taskMap.size()),
						Integer.valueOf(downloading) });
		// The notification is shown only when at least one task counts and the network is
		// available; otherwise the count is reset to 0 and any notification is cancelled. The type
		// is null until addTask has produced a task.
		if ((downloading > 0)
				&& (this.networkMonitor.isNetworkAvailable(ModuleProviders.getContext()))) {
			this.notificationUpdater.setDownloadingCount(downloading);

			EnumUtil.DownloadType type = this.lastTask == null ? null : this.lastTask
					.getDownloadType();
			this.notificationUpdater.showNotification(type, showTicker);
		} else {
			this.notificationUpdater.setDownloadingCount(0);
			this.notificationUpdater.cancelNotification();
		}
	}

	/**
	 * Validates the request, then reuses the task found for the file path or creates one and
	 * stores it under that path. It then overwrites the task's settings from the builder and
	 * records it as lastTask. A null taskId throws; an empty path returns null.
	 */
	@Override
	public final com.fenrovel.component.provider.impl.DownloadTask addTask(DownloadRequest builder) {
		ModuleProviders.getStatusProvider().ensureReady();
		this.logger.warn("[addTask(.)]");
		if (builder.getTaskId() == null) {
			throw new IllegalArgumentException("builder.taskID can't be null!");
		}

		DownloadItem fileData = builder.getFileData();
		DownloadFileInfo requestData = new DownloadFileInfo();
		requestData.setFileData(fileData);
		String downloadUrl = fileData.getPath();
		this.logger.info("[addTask(.)] [fileData length:{}]",
				fileData.getLength());
		DownloadTask downloadTask = null;
		if (TextUtils.isEmpty(downloadUrl)) {
			this.logger
					.error("[addTask(.)] [fileData path is empty:{}] [return!]",
							downloadUrl);
			this.lastTask = null;
			return null;
		}
		// findTask can also return a group child or drop a cancelled entry, so a cancelled task
		// for this path is replaced by a new instance.
		downloadTask = findTask(downloadUrl);
		DownloadTask nd;
		if (downloadTask == null) {
			this.logger
					.info("[addTask(.)] [group is null,so new a instance] [key:{}]",
							downloadUrl);
			String mac = String.valueOf(ModuleProviders.getStatusProvider()
					.getMacAddress());
			String platform = ModuleProviders.getStatusProvider().getPlatform();
			nd = new DownloadTask(downloadUrl, this, mac, platform);
			this.taskMap.put(downloadUrl, nd);
		} else {
			nd = downloadTask;
		}

		// The map key is the file data's path, while the task gets the builder's own URL here; the
		// two may differ.
		nd.setDownloadUrl(builder.getDownloadUrl());

		nd.setDownloadType(builder.getDownloadType());
		nd.setPriority(builder.getPriority());
		nd.setTitle(builder.getTaskId());

		// Only tasks given download info get statistics, and refreshNotification ignores tasks
		// without statistics. The record is inserted before it is attached.
		if (builder.getDownloadInfo() != null) {
			builder.getDownloadInfo().setState(fileData);
			ModuleProviders.getDatabaseProvider().getDownloadDao()
					.insertRecord(builder.getDownloadInfo());
			nd.setStatistics(builder.getDownloadInfo());
			this.logger.warn("[buildDownloadTask(.)] [insert id:{}]", builder
					.getDownloadInfo().getId());
		} else {
			this.logger.warn("[buildDownloadTask(.)] [builder.localData is null]");
		}

		nd.setSource(requestData);

		nd.setObserver(builder);
		// Turns off the task's own notification; the manager's refreshNotification is where a
		// notification is shown.
		nd.setNotificationEnabled(false);

		nd.setWifiOnly(builder.isWifiOnly());
		nd.setDirPath(builder.getDirPath());
		nd.setSavePath(FileUtil.getSavePath(fileData.getPath()));

		// Registers this manager as an observer, so the task's events can reach the on* methods
		// below and the listener.
		nd.attachObserver(this);
		this.lastTask = nd;

		return this.lastTask;
	}

	/**
	 * Returns the existing group for key, or builds a new one with one child per state holder,
	 * keyed by that holder's state path. It throws if key already names a plain task. The group is
	 * stored before its children are built, so a null child path throws with the group and any
	 * earlier children already in taskMap.
	 */
	@Override
	public final DownloadGroup addGroup(String key,
			Collection<? extends StateHolder> stateHolders) {

		DownloadTask downloadTask = findTask(key);
		this.logger.info("[addTaskNew(...)] [NewDownloadTask:{}]",
				downloadTask);

		DownloadGroup group = null;
		if ((downloadTask == null)
				|| (!(downloadTask instanceof NewDownloadGroup))) {
			if (downloadTask != null) {
				throw new IllegalStateException(
						"The group key is equals some task key!error!");
			}
			String mac = String.valueOf(ModuleProviders.getStatusProvider()
					.getMacAddress());
			String platform = ModuleProviders.getStatusProvider().getPlatform();
			group = new NewDownloadGroup(key, this, mac, platform);
			((Map) this.taskMap).put(key, group);
			for (StateHolder state : stateHolders) {
				String taskKey = state.getState().getPath();
				ModuleProviders.getStatusProvider().ensureReady();
				this.logger.warn("add task key:{} path:{}", taskKey, state
						.getState().getPath());

				if (taskKey == null) {
					throw new IllegalArgumentException(
							"The download task key can't be null!");
				}
				// A child already in the map, even one inside another group, is reused and
				// reconfigured rather than duplicated.
				DownloadTask t = findTask(taskKey);
				if (t == null) {
					t = new DownloadTask(
							taskKey,
							this,
							String.valueOf(ModuleProviders.getStatusProvider()
									.getMacAddress()),
							ModuleProviders.getStatusProvider().getPlatform());
					this.taskMap.put(taskKey, t);
				}
				t.setSource(state);
				t.setNotificationEnabled(false);
				// Group children are always Wi-Fi only, unlike addTask, which takes the builder's
				// flag. Their directory and save path come from the state path.
				t.setWifiOnly(true);

				String downloadUrl = state.getState().getPath();
				t.setDirPath(FileUtil.getDirPath(downloadUrl));
				t.setSavePath(FileUtil.getSavePath(downloadUrl));

				t.attachObserver(this);
				group.addChild(t);
			}
		} else {
			group = (DownloadGroup) downloadTask;
		}
		return group;
	}

	/**
	 * findTask uses this to drop cancelled entries. A null taskId makes ConcurrentHashMap throw.
	 */
	@Override
	public final com.fenrovel.component.provider.impl.DownloadTask removeTask(String taskId) {
		return this.taskMap.containsKey(taskId) ? this.taskMap.remove(taskId)
				: null;
	}

	@Override
	public final com.fenrovel.component.provider.impl.DownloadTask getTask(String key) {

		return findTask(key);
	}

	/**
	 * The log line calls toString(), which walks every task on each lookup.
	 */
	private DownloadTask findTask(String key) {
		this.logger.info("[getDownloadTaskInner(.)] [key:{}] [{}]", key,
				toString());

		DownloadTask t = null;
		if (StringUtil.isEmpty(key)) {
			return t;
		}
		// One get, so a task removed meanwhile reads as absent rather than null.
		t = this.taskMap.get(key);
		if (t != null) {
			if (t.isCanceled()) {
				removeTask(key);
				t = null;
			}
			return t;
		}
		// Not a top-level key: ask each task whether it holds the key
		for (Iterator iterator = this.taskMap.values().iterator(); (t == null)
				&& (iterator.hasNext());) {
			DownloadTask task = (DownloadTask) iterator.next();
			t = task.matchKey(key);
		}
		// A cancelled match found through matchKey reads as absent but, unlike a top-level hit,
		// stays in the map.
		if ((t != null) && (t.isCanceled())) {
			t = null;
		}
		return t;
	}

	@Override
	public final com.fenrovel.component.provider.impl.DownloadTask findTaskByTitle(String key) {
		DownloadTask t = null;
		if (!StringUtil.isEmpty(key)) {
			// Linear scan on getTitle(); the first match wins. An empty key gives null.
			for (Iterator iterator = this.taskMap.values().iterator(); (t == null)
					&& (iterator.hasNext());) {
				DownloadTask task = (DownloadTask) iterator.next();
				if (key.equals(task.getTitle())) {
					t = task;
				}
			}
		}
		return t;
	}

	@Override
	public final boolean onChangeToWifi() {
		this.logger.warn("[onChangeToWifiEvent()]");
		for (DownloadTask task : this.taskMap.values()) {
			try {
				task.notifyWifi();
				if ((!task.canResume())
						&& ((task.isRegularType()) || (this.wifiRetryPending))) {
					task.start();
				}

			} catch (Exception e) {
				this.logger.verbose(e);
			}
		}
		this.wifiRetryPending = false;
		return false;
	}

	@Override
	public final boolean onChangeToGprs() {
		this.logger.warn("[onChangeToGprsEvent()]");

		List<com.fenrovel.component.provider.impl.DownloadTask> mobileTasks = new ArrayList();
		boolean askUser = false;
		for (DownloadTask task : this.taskMap.values()) {
			try {
				task.notifyGprs();
				if (!task.canResume()) {
					if ((!(task.isRegularType()) && (!this.mobileDownloadAllowed))) {
						if (!askUser) {
							askUser = true;
						}
						mobileTasks.add(task);
					} else {
						task.start();
					}
				}
			} catch (Exception e) {
				this.logger.verbose(e);
			}
		}
		if (askUser) {
			confirmMobileDownload(mobileTasks);
		}
		return false;
	}

	@Override
	public final boolean onChangeToNoNetwork() {
		this.logger.warn("[onChangeToNoNetworkEvent()]");
		boolean askUser = false;
		for (DownloadTask task : this.taskMap.values())
			try {
				task.notifyNoNetwork();
				if ((!askUser) && (!task.canResume())
						&& (!task.isRegularType()))
					askUser = true;
			} catch (Exception e) {
				this.logger.verbose(e);
			}
		if (askUser) {
			TaskExecutor.getInstance().post(new Runnable() {
				public void run() {
					ModuleProviders.getUIProvider().showNoNetworkDialog(
							new ProgressCallback() {
								@Override
								public void onProgress(int choice) {
									DownloadManager.this.wifiRetryPending = true;
								}

								@Override
								public void onComplete() {
								}
							});
				}
			});
		}
		return false;
	}

	/**
	 * These forwarders all return false, and each is a no-op while listener is null.
	 */
	@Override
	public final boolean onCancel(com.fenrovel.component.provider.impl.DownloadTask task) {
		if (this.listener != null) {
			this.listener.onCancel(task);
		}
		return false;
	}

	@Override
	public final boolean onRun(com.fenrovel.component.provider.impl.DownloadTask task, long total, long current) {
		if (this.listener != null) {
			this.listener.onRun(task, total, current);
		}
		return false;
	}

	@Override
	public final boolean onFinish(com.fenrovel.component.provider.impl.DownloadTask task) {
		if (this.listener != null) {
			this.listener.onFinish(task);
		}
		return false;
	}

	@Override
	public final boolean onStart(com.fenrovel.component.provider.impl.DownloadTask task) {
		if (this.listener != null) {
			this.listener.onStart(task);
		}
		return false;
	}

	@Override
	public final boolean onException(com.fenrovel.component.provider.impl.DownloadTask task, TaskException exception) {
		if (this.listener != null) {
			this.listener.onException(task, exception);
		}
		return false;
	}

	@Override
	public final void onSizeChanged(com.fenrovel.component.provider.impl.DownloadTask task, long total, long current) {
		if (this.listener != null)
			this.listener.onSizeChanged(task, total, current);
	}

	@Override
	public final boolean isMobileDownloadAllowed() {
		return this.mobileDownloadAllowed;
	}

	@Override
	public final void confirmMobileDownload(final List<com.fenrovel.component.provider.impl.DownloadTask> tasks) {

		TaskExecutor.getInstance().post(new Runnable() {
			public void run() {
				ModuleProviders.getUIProvider().showDownloadPausedDialog(
						new ProgressCallback() {
							@Override
							public void onProgress(int choice) {
								if (choice == 1) {
									TaskExecutor.getInstance().execute(
											new Runnable() {
												public void run() {
													ModuleProviders
															.getUIProvider()
															.showAutoResumeDialog(
																	new ProgressCallback() {
																		@Override
																		public void onProgress(
																				int choice) {
																			// Any choice in the auto-resume dialog arms the
																			// restart on the next Wi-Fi change, and its
																			// completion disarms it.
																			DownloadManager.this.wifiRetryPending = true;
																		}

																		@Override
																		public void onComplete() {
																			DownloadManager.this.wifiRetryPending = false;
																		}
																	});
												}
											},
											300);
								} else if (choice == 4) {
									// Set first: each restart checks it off this thread, and
									// would ask again without it.
									DownloadManager.this.mobileDownloadAllowed = true;
									for (com.fenrovel.component.provider.impl.DownloadTask downloadTask : tasks) {
										downloadTask.start();
									}
								}
							}

							@Override
							public void onComplete() {
							}
						});
			}
		});
	}

	/**
	 * The tasks and groups the module holds, for its broadcast receiver.
	 */
	final Collection<DownloadTask> getTasks() {
		// The values view is live, so it reflects later adds and removes.
		return this.taskMap.values();
	}

	@Override
	public String toString() {
		// Two tasks a and b with lastTask x give "[taskMap:a,b,,lastone[x]]"; an empty map gives
		// "[taskMap:,lastone[null]]".
		StringBuilder builder = new StringBuilder();
		builder.append("[taskMap:");
		for (Iterator iterator = this.taskMap.values().iterator(); iterator.hasNext();) {
			DownloadTask task = (DownloadTask) iterator.next();
			builder.append(task.toString()).append(",");
		}

		builder.append(",").append("lastone[").append(this.lastTask).append(
				"]");

		builder.append("]");
		return builder.toString();
	}
}
