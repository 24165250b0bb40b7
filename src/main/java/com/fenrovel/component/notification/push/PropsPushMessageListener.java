/*
 * Push listener that refreshes flash props from the server through the flash manager. It returns
 * false at once, before any logging, when the push_flash_props function is disabled, and also when
 * no network is available; otherwise it returns the manager's result.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Function;

import panel.FlashManager;
import panel.Logger;
import panel.LoggerFactory;
import panel.PushMessageListener;

public class PropsPushMessageListener extends PushMessageListener {
    private Logger logger = LoggerFactory.getLogger(PropsPushMessageListener.class);

    @Override
    public final boolean run(Context newTask) {
        if (!Function.push_flash_props.isEnable()) {
            return false;
        }
        this.logger.warn("[PropsPushMessageListener] running");
        if (ModuleProviders.getStatusProvider().isNetworkAvailable()) {
            return FlashManager.getInstance().updateFromServer(newTask);
        }
        this.logger.warn("[PropsPushMessageListener] Net not Available,return false");
        return false;
    }
}
