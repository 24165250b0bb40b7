/*
 * Handles lua_stat by sending one usage event straight to the switch provider.
 */
package com.fenrovel.component.wallpaper.jni;

import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.module.ModuleManager;

/**
 * Engine event lua_stat: records a usage event named by the action, with the map's "key" and
 * "value".
 */
public class StatisticsEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.lua_stat;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        String key = actionMap.getString("key", null);
        // With no "key", the event is sent with no pairs. A key with no "value" sends the empty
        // string.
        String[][] values = key == null ? new String[0][] : new String[][]{{key, actionMap.getString("value", "")}};
        ModuleManager.getSwitchProvider().ua(actionMap.getAction(), values);
        // Returns null, so the engine gets no answer.
        return null;
    }
}
