/*
 * Handles webview_function by opening WebActivity with the given address and title.
 */
package com.fenrovel.component.wallpaper.jni.handler;

import android.content.Intent;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.cashslide.util.WebActivity;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event webview_function: shows the content page "url" under "title" in the app's web page;
 * answers whether it opened.
 */
public class ContentEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.webview_function;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // An explicit intent aimed at WebActivity, built from the app context rather than from an
        // activity.
        Intent intent = new Intent(ModuleProviders.getContext(), WebActivity.class);
        // A missing "url" or "title" puts a null extra. WebActivity then finds no value for that
        // key.
        intent.putExtra("url", actionMap.getString("url", null));
        intent.putExtra("title", actionMap.getString("title", null));
        // The answer is whatever IntentUtil.startActivity returns.
        return ActionCreator.createBooleanAction(IntentUtil.startActivity(intent));
    }
}
