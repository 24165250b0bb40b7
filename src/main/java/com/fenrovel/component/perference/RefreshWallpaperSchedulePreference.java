/*
 * Keeps the wallpaper refresh interval, a refresh switch and a download status in
 * "refresh_wallpaper_schedule". The interval is stored as a string and converted to milliseconds
 * on each read.
 */
package com.fenrovel.component.perference;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

public class RefreshWallpaperSchedulePreference extends BasePreferences {
    private static Logger LOG = LoggerFactory.getLogger(RefreshWallpaperSchedulePreference.class);

    public RefreshWallpaperSchedulePreference() {
        super("refresh_wallpaper_schedule");
    }

    public static RefreshWallpaperSchedulePreference getInstance() {
        return BasePreferences.create(RefreshWallpaperSchedulePreference.class);
    }

    public final void setRefreshSchedule(String mills) {
        this.putString("key_refresh_schedule", mills);
    }

    public final long getRefreshIntervalMillis() {
        // The default "360" gives 360*60*1000 = 21,600,000 ms (6 hours). A stored "15" gives
        // 900,000 ms, and text that parseLong cannot read falls back to 0, giving 0 ms.
        String perfTime = this.getString("key_refresh_schedule", "360");
        LOG.warn("[RefreshWallpaperSchedulePerference] time {}" , perfTime);
        // stored value is in minutes
        long perfTimeMillis = StringUtil.parseLong(perfTime , 0L)*60L*1000L;
        return perfTimeMillis;
    }

    public final boolean isRefreshEnabled() {
        return this.getBoolean("key_is_refresh", true);
    }

    public final void setDownloadStatusIdle() {
        // The status is stored as the string "0" (idle) or "1" (busy), not as a boolean.
        this.putString("download_status", "0");
    }

    public final void setDownloadStatusBusy() {
        this.putString("download_status", "1");
    }
}
