/*
 * Push listener that refreshes the recommended wallpaper queue from the notification provider.
 * When allowed, it downloads the queue entries and tells the curl page and isolate providers that
 * new wallpapers are active. A run passes three gates in order: network and cash slide state, the
 * Wi-Fi-only auto update preference, and whether the active list is empty. It returns true only
 * when the download step runs.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.component.perference.DefinedXmlPreferences;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Function;

import java.util.List;

import panel.Logger;
import panel.LoggerFactory;
import panel.PushMessageListener;

public class WallpaperRecommendedPushMessageListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(WallpaperRecommendedPushMessageListener.class);

    @Override
    public final boolean run(Context newTask) {
        boolean bNeedNotify = false;
        this.logger.warn("[WallpaperRecommendedPushMessageListener] running start");
        // The network status is read once up front and used later for the Wi-Fi check, even on
        // runs that stop at the first gate.
        IStatusProvider.NetStatus netStatus = ModuleProviders.getStatusProvider().getNetStatus();
        // The run stops here and returns false, logging the network message, both when offline and
        // when the show_cashslide function is enabled; nothing is fetched in either case.
        if (!ModuleProviders.getStatusProvider().isNetworkAvailable() || Function.show_cashslide.isEnable()) {
            this.logger.warn("[WallpaperRecommendedPushMessageListener] Net not Available,return false");
        } else {
            this.logger.warn("[WallpaperRecommendedPushMessageListener] updateFromServer start");
            ModuleProviders.getNotificationProvider().getPushQueue().updateFromServer(newTask);
            this.logger.warn("[WallpaperRecommendedPushMessageListener] updateFromServer end");
            // When Wi-Fi-only auto update is on and the network is anything but Wi-Fi, the queue
            // has already been refreshed from the server above, but nothing is downloaded and
            // false is returned. For example, on mobile data with the preference set, the run ends
            // here.
            if (DefinedXmlPreferences.getInstance().isWifiWallpaperAutoUpdate()
                    && netStatus != IStatusProvider.NetStatus.APN_WIFI) {
                this.logger.warn("[WallpaperRecommendedPushMessageListener] enabled is false,return false");
            } else {
                this.logger.warn("[WallpaperRecommendedPushMessageListener] downloadAll start");
                ModuleProviders.getNotificationProvider().getPushQueue().downloadAll(newTask, true);
                this.logger.warn("[WallpaperRecommendedPushMessageListener] downloadAll end");
                List<RecommendPaperData> list = ModuleProviders.getNotificationProvider().getPushQueue()
                        .getActive(newTask);
                // A null or empty active list only skips the two notifications; the method still
                // returns true below because the download ran.
                if (list == null || list.size() <= 0) {
                    this.logger.warn("[WallpaperRecommendedPushMessageListener] has no new wallpaper");
                } else {
                    this.logger.warn(
                            "[WallpaperRecommendedPushMessageListener] notifyHasNewWallpaper list:{}",
                            Integer.valueOf(list.size()));
                    ModuleProviders.getCurlPageProvider().notifyNewWallpaper();
                    ModuleProviders.getIsolateProvider().notifyNewWallpaper();
                }
                this.logger.warn("[WallpaperRecommendedPushMessageListener] running end");
                bNeedNotify = true;
            }
        }
        return bNeedNotify;
    }
}
