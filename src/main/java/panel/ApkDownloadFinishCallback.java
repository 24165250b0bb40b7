/*
 * Observes the download group built by ApkDownloadCallback. When the group finishes, it logs a
 * completion event for every queued plugin id, rescans the apk directory through the provider so
 * the new plugins get loaded, unlocks the lock screen, and asks other processes to rescan. Errors
 * go to the base listener unchanged.
 */
package panel;

import android.content.Intent;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;

import java.util.List;

final class ApkDownloadFinishCallback extends AbstractDownloadListener {
	final ApkDownloadCallback apkCallback;
	private final List ids;

	ApkDownloadFinishCallback(ApkDownloadCallback cb,List ids) {
		apkCallback = cb;
		this.ids = ids;
	}

	@Override
	public final boolean onFinish(DownloadTask downloadTask) {
		for (int i=0;i<ids.size();i++) {
			IUaMap map = UaTracker.createUaMap();
			map.append("id", ids.get(i));
			UaTracker.log(UaEvent.download_plugin_finish, map);
		}
		
		CardProvider.logger.wtf("*****zhuyi***** plugin update");
		apkCallback.cardProvider.findUninstalledApk();

		ModuleProviders.getLockscreenProvider().unlock((Intent) null);
		// This method name is the one CardProvider.receiveSyncModule reacts to in the receiving
		// process.
		apkCallback.cardProvider.sendSyncModule(new Intent(),IModuleProvider.MODULE_METHOD.sync_process, "findUnInstallApk");
		return false;
	}

	@Override
	public final boolean onException(DownloadTask downloadTask, TaskException exception) {
		return super.onException(downloadTask, exception);
	}
}
