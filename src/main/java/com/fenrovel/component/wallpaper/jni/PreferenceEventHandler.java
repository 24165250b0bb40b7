/*
 * Handles persist: writes and reads engine strings in a preferences store that lasts across calls.
 */
package com.fenrovel.component.wallpaper.jni;

import com.fenrovel.component.perference.BasePreferences;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event persist: keeps an engine's values in the preferences "engine_persist". "put" writes
 * "value" under "key"; any other action answers the value under "key" (null when none).
 */
public class PreferenceEventHandler implements ActionProvider {

    /**
     * The empty braces make an anonymous subclass of BasePreferences. One store belongs to each
     * handler instance.
     */
    private final BasePreferences preferences = new BasePreferences("engine_persist") {
    };

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.persist;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // A missing "key" falls back to the empty string, so such calls all share that one entry.
        String key = actionMap.getString("key", "");
        if ("put".equals(actionMap.getAction())) {
            preferences.putString(key, actionMap.getString("value", null));
        }
        // Runs after the put too, so "put" answers the value read straight back from the store.
        return ActionCreator.createStringAction(preferences.getString(key, null));
    }
}
