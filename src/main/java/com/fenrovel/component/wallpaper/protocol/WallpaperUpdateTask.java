/*
 * A timed network task that, each period, reads the current wallpaper's description and, when that
 * allows updates, hands a new WallpaperUpdateRequest to the cross provider as its card listener.
 * run returns true only when that request was handed over.
 */
package com.fenrovel.component.wallpaper.protocol;

import android.content.Context;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.util.function.WallpaperXmlParser;

/**
 * Every three hours, while the current wallpaper supports updates, has the engine update it.
 */
public class WallpaperUpdateTask implements ITimingNetworkTask {

    /**
     * 3 h × 60 min × 60 s × 1000 ms = 10,800,000 ms; the long suffix keeps the product in long
     * arithmetic.
     */
    static final long PERIOD = 3 * 60 * 60 * 1000L;

    @Override
    public final EnumUtil.TaskName getTaskName() {
        return EnumUtil.TaskName.wallpaper_update;
    }

    @Override
    public final long getPeriod() {
        return PERIOD;
    }

    @Override
    public final boolean run(Context context) {
        WallpaperSourceData source = WallpaperXmlParser.getWallpaperSourceData(WallpaperSetting.getWallpaper());
        // A wallpaper whose description cannot be parsed counts as not updatable, so nothing is
        // sent.
        if (source == null || !source.isSupportUpdate()) {
            return false;
        }
        ModuleProviders.getCrossProvider().setCardListener(new WallpaperUpdateRequest());
        return true;
    }
}
