/*
 * Handles wallpaper: it may set a wallpaper, then always reports the current one.
 */
package com.fenrovel.component.wallpaper.jni;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event wallpaper: "set" makes the wallpaper "id" current; any other action answers the id
 * of the current wallpaper.
 */
public class WallpaperEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.wallpaper;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        if ("set".equals(actionMap.getAction())) {
            // A missing "id" passes null to the wallpaper setter.
            ModuleProviders.getUIProvider().getWallpaperSetter().setWallpaper(actionMap.getString("id", null), true);
        }
        // This is read after any set, so the answer is whatever WallpaperSetting reports at that
        // moment. The answer is the same for "set" and for every other action.
        return ActionCreator.createStringAction(WallpaperSetting.getWallpaper());
    }
}
