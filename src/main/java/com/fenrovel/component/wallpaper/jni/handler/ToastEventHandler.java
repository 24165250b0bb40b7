/*
 * Handles message by showing a short toast with the given text.
 */
package com.fenrovel.component.wallpaper.jni.handler;

import android.widget.Toast;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * Engine event message: shows "text" in a short toast.
 */
public class ToastEventHandler implements ActionProvider {

    @Override
    public EnumUtil.Event getEvent() {
        return EnumUtil.Event.message;
    }

    @Override
    public IAction resolveAction(IActionMap actionMap) {
        // Read now into a final local, so the Runnable uses the text without keeping the map.
        final String text = actionMap.getString("text", "");
        // Posted through TaskExecutor rather than shown on the calling thread, because a Toast
        // needs a thread with a Looper.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IntentUtil.makeToast(ModuleProviders.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
        // Returns null before the toast is shown, so the engine gets no answer.
        return null;
    }
}
