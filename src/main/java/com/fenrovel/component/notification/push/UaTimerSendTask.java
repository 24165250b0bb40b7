/*
 * A timed network task named ua_time_send. Every hour it hands the recorded usage events to the
 * statistics provider and returns the provider's result as the run's outcome.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil;

/**
 * Sends the recorded usage events to the statistics server every hour.
 */
public class UaTimerSendTask implements ITimingNetworkTask {

    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour.
     */
    static final long PERIOD = 60 * 60 * 1000L;

    @Override
    public final EnumUtil.TaskName getTaskName() {
        return EnumUtil.TaskName.ua_time_send;
    }

    @Override
    public final long getPeriod() {
        return PERIOD;
    }

    @Override
    public final boolean run(Context context) {
        return ModuleProviders.getStatisticsProvider().sendUAData();
    }
}
