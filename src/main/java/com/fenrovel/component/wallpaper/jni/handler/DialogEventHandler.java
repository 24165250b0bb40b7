/*
 * Handles open_edittext by showing an OK and Cancel dialog through the alert module, then
 * reporting the press later. The call itself returns null at once. The button choice reaches the
 * engine only afterward, when ProgressCallback.onProgress sends a new map through the cross
 * provider with event open_edittext and action "onDialog". The fixed DIALOG_ID ties each request
 * to the same alert slot.
 */
package com.fenrovel.component.wallpaper.jni.handler;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.DialogModel;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.R;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event open_edittext: shows the dialog "text" with OK and Cancel and tells the engine the
 * button pressed (event open_edittext, action "onDialog", "button" = 1 for OK, 4 for Cancel).
 */
public class DialogEventHandler implements ActionProvider {

    /**
     * The alert module's id of the engine's dialog, so a new one replaces one still showing.
     */
    private static final int DIALOG_ID = 0xe0;

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.open_edittext;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        DialogModel model = ModuleProviders.getAlertProvider().createDialogModel();
        model.setCancelable(true);
        // The buttons value works together with the texts set for buttons 1 and 4. The number
        // onProgress receives is passed to the engine unchanged.
        model.setButtons(5);
        // The button labels come from the app's string resources, so they follow the device
        // language.
        model.setButtonText(1, ModuleProviders.getContext().getString(R.string.ok));
        model.setButtonText(4, ModuleProviders.getContext().getString(R.string.cancel));
        model.setMessages(actionMap.getString("text", ""));
        ModuleProviders.getAlertProvider().showDialog(DIALOG_ID, model, new ProgressCallback() {
            @Override
            public void onProgress(int button) {
                IActionMap reply = ActionCreator.createActionMap();
                reply.setEvent(getEvent().name());
                reply.setAction("onDialog");
                reply.put("button", ActionCreator.createStringAction(String.valueOf(button)));
                // The reply goes out through setAction, not as a return value, because the press
                // happens long after resolveAction has returned.
                ModuleProviders.getCrossProvider().setAction(reply);
            }

            @Override
            public void onComplete() {
            }
        });
        return null;
    }
}
