/*
 * Keeps this process's registry of card and event plugins and serves the current card engine.
 * onCreate registers the built-in default engine, loads installed plugins and scans the apk
 * directory; every plugin the loader accepts goes through addPlugin, which keeps only the highest
 * version per package. bindCard and refreshCards send server requests whose callbacks queue apk
 * downloads. When those downloads finish, the callbacks call findUninstalledApk and broadcast a
 * sync so other processes rescan. pluginVersions records the versions handed out, so a newer copy
 * that arrives later does not replace a card in use.
 */
package panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.fenrovel.common.data.simple.local.PluginEntry;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.protocol.PluginCheckRequest;
import com.fenrovel.common.data.simple.protocol.PluginDownloadRequest;
import com.fenrovel.common.data.simple.util.SimpleMap;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.PathUtil;
import com.fenrovel.component.perference.SelrorixPluginVersionPreference;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.PluginProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.selrorix.plugin.card.andro.AndroCardApplication;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.module.PluginLoader;
import com.selrorix.plugin.module.abs.AbstractPluginLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class CardProvider extends AbstractModule implements PluginProvider {
	private PluginLoader pluginLoader;
	private ICard currentCard;
	private CardPlugin currentPlugin;
	private CardPlugin extPlugin;
	
	/**
	 * Card plugins keyed by package name; the download callbacks read this map directly to compare
	 * installed versions.
	 */
	final SimpleMap<CardPlugin> plugins = new SimpleMap<CardPlugin>();
	private final SimpleMap<CardPlugin> eventPlugins = new SimpleMap<CardPlugin>();
	private final Set<String> loadedEvents = new HashSet<String>();
	/**
	 * Package name to version of the plugins handed out by getCardByName; addPlugin uses it to
	 * refuse a package that is already in use.
	 */
	private final Map<String, Integer> pluginVersions = new HashMap<String, Integer>();
	// ua tracking data of the pending plugin downloads
	Map<PluginData, IUaMap> uaMaps = new HashMap<PluginData, IUaMap>();
	
	static Logger logger = LoggerFactory.getLogger(CardProvider.class);

	@Override
	protected void onCreate() {
		// Each package the loader accepts is wrapped in a PluginTask and passed to addPlugin with
		// its manifest meta-data, so its event keys are registered too.
		pluginLoader = new AbstractPluginLoader(getContext()) {
			public final void loadPackage(Context context,
					PackageInfo packageInfo, String pkgName, String path) {
				PluginTask task = new PluginTask(context, packageInfo, pkgName,
						path);
				addPlugin(task, packageInfo.applicationInfo.metaData);
			};
		};
		
		AndroCardApplication androCard = new AndroCardApplication();
		// The built-in engine is registered before any loaded plugin, so a loaded plugin with the
		// same package replaces it only if that plugin's version is strictly higher.
		addPlugin(new DefaultCardPlugin(this,"com.selrorix.plugin.card.andro", androCard), null);

		pluginLoader.loadInstalledPlugins(getContext(), false);

		String dir = PathUtil.getApkDir();
		logger.warn("copy apk dir:{}", dir);
		pluginLoader.isSamePlugin(dir,"selrorix-card-engine.apk");
		pluginLoader.isSamePlugin(dir,"selrorix-card-ext.apk");
		findUninstalledApk();
	}
	
	private synchronized void releaseCard() {
		if (currentCard != null) {
			currentCard.onDestory();
			currentCard = null;
		}
	}

	@Override
	public synchronized final ICard getCardByName(String pluginName,String extName) {
		final CardPlugin plugin = plugins.get(pluginName);
		extPlugin = plugins.get(extName);
		
		logger.warn("package_name {} ext_name {} {} {}", pluginName, extName,plugin,extPlugin);
		if(extPlugin!=null){
			pluginVersions.put(extPlugin.getPackageName(), Integer
					.valueOf(extPlugin.getVersion()));
		}
		CardPlugin cardPlugin = plugin;
		
		if(cardPlugin == null){
			//容错处理，插件不存在时使用默认引擎。
			cardPlugin = plugins.get("com.selrorix.plugin.card.andro");
		}
		
		if (cardPlugin != null) {
			pluginVersions.put(cardPlugin.getPackageName(), Integer
					.valueOf(cardPlugin.getVersion()));
			currentPlugin = cardPlugin;
			
			final ICard cacheCard = cardPlugin.getCard();
			logger.warn("plugins size:{} package_name:{} card_version:{} current:{} card:{}",plugins.size(), pluginName,cardPlugin.getVersion(),currentCard,cacheCard);
			if (cacheCard != currentCard) {
				releaseCard();
				currentCard = cacheCard;
				logger.warn("change Card:{}",cacheCard);
			}

		}
		return currentCard;
	}

	@Override
	public final String getCardPath(String wallpaperType) {
		String packageName = "";
		if (EnumUtil.WallpaperType.cocos2dx_wallpaper
				.isWallpaperType(wallpaperType)) {
			packageName = "com.selrorix.plugin.card.engine";
		} else if (EnumUtil.WallpaperType.live_wallpaper
				.isWallpaperType(wallpaperType)) {
			packageName = "com.selrorix.plugin.card.engine";
		} else if (EnumUtil.WallpaperType.selrorix_3d_wallpaper
				.isWallpaperType(wallpaperType)) {
			packageName = "com.selrorix.plugin.card.e3d";
		} else if (EnumUtil.WallpaperType.static_wallpaper
				.isWallpaperType(wallpaperType)) {
			packageName = "com.selrorix.plugin.card.andro";
		} else {
			// 默认引擎
			packageName = "com.selrorix.plugin.card.andro";
		}
		return packageName;
	}

	@Override
	public final ICard getCard() {
		return currentCard;
	}

	@Override
	public final CardPlugin getCurrentPlugin() {
		return currentPlugin;
	}

	@Override
	public final CardPlugin getExtPlugin() {
		return extPlugin;
	}

	@Override
	public final IEvent getEvent(String game) {
		String key = "com.selrorix.plugin.event." + game;
		if (!loadedEvents.contains(key)) {
			scanPlugins(ModuleProviders.getContext(), key);
			loadedEvents.add(key);
		}

		final CardPlugin plugin = eventPlugins.get(key);
		return (plugin != null) ? plugin.getEvent() : null;
	}
	
	/**
	 * Returns true only when the plugin is newly stored in plugins. A package already handed out
	 * is never replaced: an equal or older copy is ignored, and a newer copy in the lock screen
	 * process force-kills that process. Otherwise every meta-data key whose value is the string
	 * event also registers the plugin under that key.
	 */
	private boolean addPlugin(final CardPlugin plugin, Bundle metaData) {
		if (plugin == null) {
			return false;
		} else {
			String pkg = plugin.getPackageName();
			Integer inUseVersion = pluginVersions.get(pkg);

			logger.warn("name:{} v1:{} v2:{}", pkg, inUseVersion, plugin.getVersion());

			if (inUseVersion != null) {
				// already in use: a newer version in the lock screen process forces a restart
				if (inUseVersion.intValue() >= plugin.getVersion()) {
					return false;
				}
				if (ModuleProviders.getStatusProvider().getProcessType() == IStatusProvider.PROCESS_TYPE.lockscreen) {
					logger.info("Maren forceKill");
					ModuleProviders.getSuicideManagerProvider().forceKill();
				}
			} else {
				if (metaData != null) {
					for (final String key : metaData.keySet()) {
						if ("event".equals(metaData.get(key))) {
							logger.info("Maren addPlugin");
							putPlugin(key, eventPlugins, plugin);
						}
					}
				}

				return putPlugin(plugin.getPackageName(), plugins, plugin);
			}
			return false;
		}
	}

	/**
	 * Rejects the plugin when the map already holds an equal or newer version: with an old 13, a
	 * new 13 is rejected and a new 14 replaces it. With auto update on, the stored version is also
	 * written to the version preference, keyed by package name rather than by pkg.
	 */
	private static boolean putPlugin(final String pkg,
			final SimpleMap<CardPlugin> map, final CardPlugin plugin) {
		final CardPlugin old = map.get(pkg);
		if (old != null) {
			logger.info("Maren new card_version() = {},old card_version() = {}",
					plugin.getVersion(), old.getVersion());
			if (plugin.getVersion() <= old.getVersion()) {
				return false;
			}
		}
		map.put(pkg, plugin);
		
		logger.warn("add name:{} plugin:{} path:{} size:{}", pkg, plugin, plugin.getContext().getPackageResourcePath(), map.size());
		
		if (ModuleProviders.getStatusProvider().isAutoUpdate()) {
			SelrorixPluginVersionPreference.getInstance().putInt(plugin.getPackageName(), plugin.getVersion());
		}

		return true;
	}

	@Override
	public synchronized final SimpleMap<CardPlugin> getCardQueue() {
		return plugins;
	}

	private void scanPlugins(final Context context, final String event) {
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> query = pm.queryIntentServices(new Intent(event),PackageManager.GET_SERVICES);
		for (final ResolveInfo info : query) {
			try {
				// we need versionCode to compare
				final String pkg = info.serviceInfo.packageName;

				// A lookup failure, for example a package removed between the query and this call,
				// is only logged and the loop continues.
				final PackageInfo pInfo = pm.getPackageInfo(pkg,PackageManager.GET_META_DATA);
				int versionCode = pInfo.versionCode;
				String path = pInfo.applicationInfo.sourceDir;

				PluginServiceInfo pluginInfo = new PluginServiceInfo(pkg, event, versionCode);
				putPlugin(event, eventPlugins, pluginInfo);
			} catch (final Exception e) {
				logger.verbose(e);
			}
		}
	}

	/**
	 * Each package the loader accepts here reaches addPlugin through loadPackage; any failure is
	 * only logged.
	 */
	final void findUninstalledApk() {
		try {
			String dir = PathUtil.getApkDir();
			pluginLoader.scanDirectory(getContext(), dir, false);
		} catch (Exception e) {
			logger.verbose(e);
		}
	}

	@Override
	public IModuleProvider.MODULE_NAME moduleName() {
		return IModuleProvider.MODULE_NAME.plugin;
	}

	@Override
	public final boolean hasCards() {
		final CardPlugin c = plugins.get("com.selrorix.plugin.card.engine");
		return c != null;
	}

	interface ResultListener {
		public void onSuccess();

		public void onFailure();
	}

	@Override
	public final void refreshCards() {
		final Object lock = new Object();
		final Bundle result = new Bundle();
		result.putBoolean("result", false);

		final ResultListener l = new ResultListener() {
			@Override
			public final void onSuccess() {
				synchronized (lock) {
					result.putBoolean("result", true);
					lock.notifyAll();
				}
			}

			@Override
			public final void onFailure() {
				synchronized (lock) {
					result.putBoolean("result", true);
					lock.notifyAll();
				}
			}
		};

		final IProtocolCallBack callback = new PluginUpdateCallback(this, l);
		final PluginCheckRequest request = new PluginCheckRequest();
		request.setType("13");
		ModuleProviders.getServerProvider().sendRequest(request, callback);

		// block until the update check has finished
		try {
			synchronized (lock) {
				// The flag is checked under the lock before waiting, so a callback that finishes
				// before wait is reached does not block this thread.
				while (!result.getBoolean("result")) {
					lock.wait();
				}
			}
		} catch (final Exception e) {
			logger.error("", e);
		}
	}
	
	@Override
	public final void bindCard(WallpaperSourceData wallpaperSourceData, DownloadEventListener listener) {
		final PluginEntry cardEntry = wallpaperSourceData.getPluginEntry();
		final PluginEntry extEntry = wallpaperSourceData.getExtEntry();
		final List<PluginEntry> pluginList = wallpaperSourceData.getPluginList();
		
		try {
			IProtocolCallBack callback = new ApkDownloadCallback(this, cardEntry, extEntry, pluginList, listener);
			final PluginDownloadRequest request = new PluginDownloadRequest();
			request.setType("13");
			ModuleProviders.getServerProvider().sendRequest(request, callback);
		} catch (Exception exception) {
			logger.error("", exception);
		}
	}

	@Override
	public void receiveSyncModule(Intent intent, String moduleName,String methodName) {
		if ("findUnInstallApk".equals(methodName)) {
			findUninstalledApk();
		}
	}

	@Override
	public final boolean isCardValid(WallpaperSourceData wallpaperSourceData) {
		PluginEntry pluginEntry = wallpaperSourceData.getPluginEntry();
		PluginEntry extEntry = wallpaperSourceData.getExtEntry();
		if(pluginEntry.getPluginName()==null){
			pluginEntry.setPluginName(ModuleProviders.getPluginProvider().getCardPath(wallpaperSourceData.getWallpaperType()));
		}
		if(!this.isPluginValid(pluginEntry) || !this.isPluginValid(extEntry)){
			return false;
		};
		
		List<PluginEntry> pluginList = wallpaperSourceData.getPluginList();
		for (PluginEntry entry : pluginList) {
			if(!this.isPluginValid(entry)){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * An entry with no name counts as valid. Otherwise a registered plugin must have at least the
	 * requested version; a version that does not parse counts as 0.
	 */
	boolean isPluginValid(PluginEntry pluginEntry){
		String oldPluginName = pluginEntry.getPluginName();
		
		if(oldPluginName != null){
			final CardPlugin oldCardPlugin = plugins.get(oldPluginName);
			logger.info("Maren plugins = {}", plugins.size());
			if (oldCardPlugin == null) {
				logger.warn("plugin {} is null",oldPluginName);
				return false;
			} else if (oldCardPlugin.getVersion() < StringUtil.parseInt(pluginEntry.getVersion(), 0)) {
				logger.warn("plugin {} version is old {} {}",oldPluginName,oldCardPlugin.getVersion(),pluginEntry.getVersion());
				return false;
			}
		}
		
		return true;
	}

	@Override
	public final void installPluginApk(String path) {
		String dir = PathUtil.getApkDir();
		// A millisecond timestamp names the copy; if the copy fails, it is only logged and nothing
		// is rescanned.
		String newPath = dir + System.currentTimeMillis() + ".apk";
		try {
			FileUtil.copyFile(new File(path), new File(newPath));
			findUninstalledApk();
			sendSyncModule(new Intent(),IModuleProvider.MODULE_METHOD.sync_process,"findUnInstallApk");
		} catch (IOException e) {
			logger.verbose(e);
		}
	}
	
	/**
	 * True only when the file exists and its hash equals the expected one; an empty computed hash
	 * counts as a mismatch, so the update callback downloads again.
	 */
	static boolean checkFileExist(PluginData fileData) {
		boolean result = true;
		String path = FileUtil.getSavePath(fileData.getPath());
		File file = new File(path);
		if(file.exists()) {
			logger.info("[checkFileExist()] [file exist,path:{}]",path);
			String fileHash = FileUtil.getFileHash(path);
			if(StringUtil.isEmpty(fileHash)  || !fileHash.equals(fileData.getHash())) {
				result = false;
				logger.info("[checkFileExist()] [file hash not equals,fileHash:{},fileDataHash:{}]",fileHash,fileData.getHash());
			} else {
				logger.info("[checkFileExist()] [file hash equals,fileHash:{},fileDataHash:{}]",fileHash,fileData.getHash());
			}
		} else {
			result = false;
			logger.info("[checkFileExist()] [file not exist,path:{}]",path);
		}
		return result;
	}
}
