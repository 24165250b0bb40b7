/*
 * Handles open_website by starting a view intent for the given address.
 */
package com.fenrovel.component.wallpaper.jni;

import android.content.Intent;
import android.net.Uri;

import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event open_website: opens the page "url" in the browser; answers whether one took it.
 */
public class BrowserEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.open_website;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // A missing "url" parses as an empty Uri. IntentUtil.startActivity decides whether that
        // counts as started, and its result is the answer.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionMap.getString("url", "")));
        return ActionCreator.createBooleanAction(IntentUtil.startActivity(intent));
    }
}
