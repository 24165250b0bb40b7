/*
 * A timed network task named plugin_update. Every 24 hours it asks the plugin provider to refresh
 * its cards.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil;

/**
 * Once a day, asks the server for newer plugins and downloads them; returns when that is done.
 */
public class PluginUpdateTask implements ITimingNetworkTask {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L suffix makes the product a long.
     */
    static final long PERIOD = 24 * 60 * 60 * 1000L;

    @Override
    public final EnumUtil.TaskName getTaskName() {
        return EnumUtil.TaskName.plugin_update;
    }

    @Override
    public final long getPeriod() {
        return PERIOD;
    }

    @Override
    public final boolean run(Context context) {
        ModuleProviders.getPluginProvider().refreshCards();
        // Always reports success, whatever refreshCards did.
        return true;
    }
}
