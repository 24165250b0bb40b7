/*
 * Handles wallpaper_diy by starting the still-image camera.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Intent;
import android.provider.MediaStore;

import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event wallpaper_diy: starts the camera, so the user can take a picture for a wallpaper;
 * answers whether it started.
 */
public class CameraEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.wallpaper_diy;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // Ignores the map entirely. The answer is exactly what IntentUtil.startActivity returns
        // for the camera intent.
        return ActionCreator.createBooleanAction(
                IntentUtil.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)));
    }
}
