/*
 * Answers the sprint event with a boolean action that holds the user's update preference. The
 * incoming action map is not read, so every request gets the same answer until the preference
 * changes.
 */
package com.fenrovel.component.wallpaper.sprint;

import com.fenrovel.component.perference.SprintWallpaperPreferences;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Answers the engine's carrier-build event: whether the user allows wallpaper updates.
 */
public class SprintCrossHandler implements ActionProvider {

    @Override
    public final EnumUtil.Event getEvent() {
        return EnumUtil.Event.sprint;
    }

    @Override
    public final IAction resolveAction(IActionMap actionMap) {
        return ActionCreator.createBooleanAction(SprintWallpaperPreferences.getInstance().isUpdateEnabled());
    }
}
