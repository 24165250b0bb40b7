/*
 * Handles the push event by passing the whole map to the notification module.
 */
package com.fenrovel.component.wallpaper.jni;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Hands the engine's push events to the notification module; the answer is the map with its
 * "result".
 */
public class JniHandler implements ActionProvider {

    @Override
    public final EnumUtil.Event getEvent() {
        return EnumUtil.Event.push;
    }

    @Override
    public final IAction resolveAction(IActionMap actionMap) {
        // The answer comes entirely from runPushAction. Both methods are final, so subclasses
        // cannot change this routing.
        return ModuleProviders.getNotificationProvider().runPushAction(actionMap);
    }
}
