/*
 * Handles the engine's free_cache event. It runs CleanupManager's cleanUp and returns the freed
 * byte count as a string action.
 */
package com.fenrovel.component.freecache;

import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import panel.CleanupManager;

/**
 * Engine event free_cache: empties the app's cache folder and answers how many bytes it freed.
 */
public class FreeCacheEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.free_cache;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // The result is turned into decimal text because the action carries a string.
        return ActionCreator.createStringAction(String.valueOf(CleanupManager.getInstance().cleanUp()));
    }
}
