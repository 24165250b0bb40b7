/*
 * Handles sportgame by asking the location service for the network provider's last fix. It never
 * requests a new fix.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event sportgame: answers the device's last known location from the network provider as
 * "latitude,longitude", or null when there is none or the app may not read it.
 */
public class LocationEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.sportgame;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        LocationManager manager = (LocationManager) ModuleProviders.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // getLastKnownLocation throws SecurityException when the location permission is
            // missing. Catching it leaves location null, so the engine gets a null answer instead
            // of a crash.
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // no location permission
        }
        // The two doubles are joined by plain concatenation: latitude 1.5 and longitude -2.25 give
        // "1.5,-2.25".
        return ActionCreator.createStringAction(
                location == null ? null : location.getLatitude() + "," + location.getLongitude());
    }
}
