/*
 * Observes the plugin_update download group started by PluginUpdateCallback. On finish, it logs an
 * end event for every entry in the shared uaMaps and then takes one of two paths. If the module
 * itself was updated and a lock screen process is running, it resets the system wallpaper, stops
 * the module and kills the process. Otherwise it rescans the apk directory here and in other
 * processes. It then calls listener.onSuccess, and any download error calls onFailure; either call
 * releases the thread waiting in refreshCards.
 */
package panel;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.AssetsUtil;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.PathUtil;
import com.fenrovel.component.perference.SelrorixPluginPreference;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.BitmapUtils;
import com.fenrovel.planting.utils.PackageUtil;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.util.function.WallpaperXmlParser;

import java.util.Set;

final class PluginDownloadCallback extends AbstractDownloadListener {
	/**
	 * True when the update included a newer module file; PluginUpdateCallback sets it.
	 */
	private final boolean kill;
	private final CardProvider.ResultListener listener;
	
	final PluginUpdateCallback updateCallback;

	PluginDownloadCallback(PluginUpdateCallback updateCallback,final boolean kill,final CardProvider.ResultListener listener) {
		this.updateCallback = updateCallback;
		this.kill = kill;
		this.listener = listener;
	}

	@Override
	public final boolean onFinish(final DownloadTask downloadTask) {
		
		CardProvider.logger.warn("download finish kill:{}", kill);
		
		Set<PluginData> fileDataKeys = updateCallback.cardProvider.uaMaps.keySet();
		for (PluginData fileData : fileDataKeys) {
			CardProvider.logger.wtf("[onFinish contains Filedata:{}] [uatracker log]",fileData);
			IUaMap map = updateCallback.cardProvider.uaMaps.get(fileData);
			UaTracker.log(UaEvent.offline_plugin_download_end, map);
		}
		
		
		if (kill) {
			// The preference entry is removed before the lock screen check, so this happens even
			// when no lock screen process is running.
			SelrorixPluginPreference.getInstance().remove("com.selrorix.plugin.module");
		}

		if (kill && ModuleProviders.getStatusProvider().countProcesses(IStatusProvider.PROCESS_TYPE.lockscreen) > 0) {
			CardProvider.logger.wtf("*****zhuyi***** module update");
			if(PackageUtil.isWallpaperAllowed(updateCallback.cardProvider.getContext())) {
				try {
					CardProvider.logger.wtf("*****zhuyi***** change wallpaper");
					// Picks the current wallpaper's background file, then its fallback entry if
					// that file is missing, then the default wallpaper path. If no wallpaper data
					// parses, the empty path fails the existence check and the default is used.
					WallpaperSourceData wallpaperSourceData = WallpaperXmlParser.getWallpaperSourceData(WallpaperSetting.getWallpaper());
					String path = "";
					if(wallpaperSourceData != null){
						path = wallpaperSourceData.getBackgroundEntry().getPath();
						String fullPath = FileUtil.getSavePath(path);
						if(!FileUtil.exists(fullPath)){
							path = wallpaperSourceData.getFallbackEntry().getPath();
						};
					}
					
					String defaultPicPath = FileUtil.getSavePath(path);
					boolean isExist = FileUtil.exists(defaultPicPath);
					if(!isExist){
						path = PathUtil.getDefaultWallpaperPath();
					};
				
					CardProvider.logger.wtf("*****zhuyi***** change wallpaper start={}",path);
					Bitmap bitmap = BitmapUtils.decodeStream(AssetsUtil.open(path), null);
					WallpaperManager.getInstance(updateCallback.cardProvider.getContext()).setBitmap(bitmap);
					CardProvider.logger.wtf("*****zhuyi***** change wallpaper end= {}",bitmap);
				}catch(Exception e) {
					CardProvider.logger.verbose(e);
				}
			}
			// Other work is stopped and cleaned up and the lock screen module is started again
			// before forceKill ends this process.
			ModuleProviders.getSuicideManagerProvider().stopAll();
			ModuleProviders.getSuicideManagerProvider().cleanUp();
			ModuleProviders.getLockscreenProvider().startModule();
			CardProvider.logger.wtf("*****zhuyi***** zhunbei chongqi");
			ModuleProviders.getSuicideManagerProvider().forceKill();
		} else {
			CardProvider.logger.wtf("*****zhuyi***** plugin update");
			updateCallback.cardProvider.findUninstalledApk();
			updateCallback.cardProvider.sendSyncModule(new Intent(), IModuleProvider.MODULE_METHOD.sync_process, "findUnInstallApk");
		}

		listener.onSuccess();

		return false;
	}

	@Override
	public final boolean onException(DownloadTask task, final TaskException exception) {
		// refreshCards treats this failure the same as success: it only stops waiting.
		listener.onFailure();
		return false;
	}
}
