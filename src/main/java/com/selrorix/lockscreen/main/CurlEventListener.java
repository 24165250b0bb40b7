package com.selrorix.lockscreen.main;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.Toggleable;

/**
 * Curl toggle listener. activate and deactivate only log; setActive refreshes the panel when curl
 * ends.
 */
final class CurlEventListener implements Toggleable {

    final LockScreenController controller;

    CurlEventListener(LockScreenController controller){
        this.controller = controller;
    }

    @Override
    public void activate() {
        controller.log.warn("[onCurlStart]");
    }

    @Override
    public void setActive(boolean isEngineLoaded) {
        controller.log.warn("[onCurlEnd] isEngineLoaded:{}",isEngineLoaded);
        ModuleProviders.getPanelProvider().refreshBackground();
    }


    @Override
    public void deactivate() {
        controller.log.warn("[onLikeWallpaper]");
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
