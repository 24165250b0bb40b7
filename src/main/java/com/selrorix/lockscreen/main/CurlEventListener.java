/*
 * Curl page listener that bindView's 500 ms task registers on the curl page provider, and the
 * controller is used only for its logger. The background refresh in onCurlEnd ignores
 * isEngineLoaded. It reaches the panel background provider that bindView's 300 ms task installed,
 * when that task created a panel.
 */
package com.selrorix.lockscreen.main;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CurlListener;

/**
 * Curl listener. onCurlStart and onLikeWallpaper only log; onCurlEnd refreshes the panel when
 * curl ends.
 */
final class CurlEventListener implements CurlListener {

    final LockScreenController controller;

    CurlEventListener(LockScreenController controller){
        this.controller = controller;
    }

    @Override
    public void onCurlStart() {
        controller.log.warn("[onCurlStart]");
    }

    @Override
    public void onCurlEnd(boolean isEngineLoaded) {
        controller.log.warn("[onCurlEnd] isEngineLoaded:{}",isEngineLoaded);
        ModuleProviders.getPanelProvider().refreshBackground();
    }


    @Override
    public void onLikeWallpaper() {
        controller.log.warn("[onLikeWallpaper]");
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
