/*
 * Handles accer by checking whether the device has an accelerometer.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event accer: answers whether the device has an accelerometer.
 */
public class SensorEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.accer;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        SensorManager manager = (SensorManager) ModuleProviders.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when no accelerometer exists. The answer never starts the
        // sensor or reads it.
        return ActionCreator.createBooleanAction(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
    }
}
