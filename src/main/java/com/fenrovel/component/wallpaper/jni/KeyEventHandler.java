/*
 * Handles on_key_down. Only the "home" action does anything: it starts the home screen.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Intent;

import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event on_key_down: the engine presses a key; "home" goes to the home screen. Answers
 * whether the key was handled.
 */
public class KeyEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.on_key_down;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        boolean handled = false;
        // Any other action starts nothing and answers false. The answer for "home" is whatever
        // IntentUtil.startActivity returns.
        if ("home".equals(actionMap.getAction())) {
            handled = IntentUtil.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        }
        return ActionCreator.createBooleanAction(handled);
    }
}
