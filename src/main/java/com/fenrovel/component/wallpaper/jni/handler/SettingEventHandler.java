/*
 * Handles base by reading a Function switch, and changing it first when the action is "set".
 */
package com.fenrovel.component.wallpaper.jni.handler;

import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.Function;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event base: the app's function switches. "set" turns the function "name" on or off
 * ("enable" = true or false) and keeps the choice; every action answers whether it is on.
 */
public class SettingEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.base;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // A missing "name" passes null to valueOfDefault. What that returns decides which switch
        // is read.
        Function function = Function.valueOfDefault(actionMap.getString("name", null));
        if ("set".equals(actionMap.getAction())) {
            // parseBoolean is true only for "true" in any letter case: "TRUE" turns the switch on,
            // while "yes" or a missing "enable" turns it off.
            function.refreshFunctionStatus(Boolean.parseBoolean(actionMap.getString("enable", "false")));
        }
        // Read after any change, so a "set" answers the new state.
        return ActionCreator.createBooleanAction(function.isEnable());
    }
}
