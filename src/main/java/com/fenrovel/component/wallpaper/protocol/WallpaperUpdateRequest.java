/*
 * Builds the action map that asks the render engine to update a wallpaper. The map carries the
 * event's name, the action "update" and, under "wallpaper_id", the current wallpaper's id.
 */
package com.fenrovel.component.wallpaper.protocol;

import com.fenrovel.component.provider.impl.ActionMapProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Tells the render engine to update the current wallpaper's content.
 */
public class WallpaperUpdateRequest implements ActionMapProvider {

    @Override
    public final EnumUtil.Event getEvent() {
        return EnumUtil.Event.wallpaper_update;
    }

    @Override
    public final IActionMap getActionMap() {
        IActionMap map = ActionCreator.createActionMap();
        map.setEvent(getEvent().name());
        map.setAction("update");
        // The id is read from WallpaperSetting each time a map is built, so a map built after the
        // wallpaper changes names the new one.
        map.put("wallpaper_id", ActionCreator.createStringAction(WallpaperSetting.getWallpaper()));
        return map;
    }
}
