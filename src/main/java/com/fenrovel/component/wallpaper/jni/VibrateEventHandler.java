/*
 * Handles viberate by vibrating the device once for a given time.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Context;
import android.os.Vibrator;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import panel.StringUtil;

/**
 * Engine event viberate: vibrates for "time" milliseconds (200 by default).
 */
public class VibrateEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.viberate;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        Vibrator vibrator = (Vibrator) ModuleProviders.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A missing "time" passes null to StringUtil.parseLong, with 200L as the value to fall
        // back on.
        vibrator.vibrate(StringUtil.parseLong(actionMap.getString("time", null), 200L));
        // Returns null, so the engine is not told whether the device vibrated.
        return null;
    }
}
