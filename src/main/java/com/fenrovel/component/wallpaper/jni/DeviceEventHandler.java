/*
 * Handles battery_change by reading the sticky battery broadcast and scaling its level to a
 * percentage.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event battery_change: answers the battery level in percent (-1 when unknown).
 */
public class DeviceEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.battery_change;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // Registering a null receiver registers nothing. It only returns the last sticky battery
        // intent, or null when there is none.
        Intent battery = ModuleProviders.getContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        if (battery != null) {
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates: level 45 with scale 50 gives 90. A missing level with
            // the default scale of 100 gives -1. A scale of zero or less also gives -1, which
            // keeps the division from failing.
            level = scale > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale : -1;
        }
        return ActionCreator.createStringAction(String.valueOf(level));
    }
}
