/*
 * A timed task for the carrier build that hands a WallpaperUpdateRequest to the cross provider
 * each period. Unlike WallpaperUpdateTask, it checks only the user's preference and never the
 * wallpaper's description.
 */
package com.fenrovel.component.wallpaper.sprint;

import android.content.Context;

import com.fenrovel.component.perference.SprintWallpaperPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.component.wallpaper.protocol.WallpaperUpdateRequest;
import com.fenrovel.planting.utils.EnumUtil;

/**
 * The carrier build's wallpaper update: every three hours, while the user allows it, has the engine
 * update the current wallpaper.
 */
public class SprintWallpaperUpdateTask implements ITimingNetworkTask {

    /**
     * Three hours in milliseconds: 3 × 60 × 60 × 1000 = 10,800,000.
     */
    static final long PERIOD = 3 * 60 * 60 * 1000L;

    @Override
    public final EnumUtil.TaskName getTaskName() {
        return EnumUtil.TaskName.sprint_wallpaper_update;
    }

    @Override
    public final long getPeriod() {
        return PERIOD;
    }

    @Override
    public final boolean run(Context context) {
        // When the preference is off, no request is made and run returns false.
        if (!SprintWallpaperPreferences.getInstance().isUpdateEnabled()) {
            return false;
        }
        ModuleProviders.getCrossProvider().setCardListener(new WallpaperUpdateRequest());
        return true;
    }
}
