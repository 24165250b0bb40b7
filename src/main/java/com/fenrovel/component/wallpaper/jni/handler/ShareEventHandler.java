/*
 * Handles share_link_to_wx by passing three string values to the share module.
 */
package com.fenrovel.component.wallpaper.jni.handler;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event share_link_to_wx: shares "content" to WeChat through the share module, from the
 * place "session" names; answers whether the share started.
 */
public class ShareEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.share_link_to_wx;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // The order is "json", then "session", then "content". Any missing key passes null. The
        // answer is the share module's own return value.
        boolean started = ModuleProviders.getShareProvider().shareContent(actionMap.getString("json", null),
                actionMap.getString("session", null), actionMap.getString("content", null));
        return ActionCreator.createBooleanAction(started);
    }
}
