/*
 * Handles phone_system_event by building a dial or SMS intent from the action and starting it.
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
 * Engine event phone_system_event: opens the phone's dialer ("call") or messages ("sms") for
 * "number"; answers whether one opened.
 */
public class PhoneSystemEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.phone_system_event;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // The number goes into the URI without encoding. A missing number gives "tel:" or "sms:"
        // with nothing after it.
        String number = actionMap.getString("number", "");
        Intent intent = null;
        if ("call".equals(actionMap.getAction())) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        } else if ("sms".equals(actionMap.getAction())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
        }
        // An action other than "call" or "sms" leaves intent null. The && then answers false
        // without starting anything.
        return ActionCreator.createBooleanAction(intent != null && IntentUtil.startActivity(intent));
    }
}
