/*
 * Curl status callback that bindView's 500 ms task installs and unbind removes; it forwards curl
 * events to the controller's card container. Both callbacks post their work on TaskExecutor and
 * check cardContainer when it runs, so a callback arriving after unbind does nothing.
 */
package com.selrorix.lockscreen.main;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.impl.StatusListener;

final class WallpaperPreviewListener implements StatusListener {

    /**
     * Last id passed to onError; the posted task reads this field when it runs, so a later onError
     * changes which id loads, and null calls the no-argument triggerPreviewLoad.
     */
    private String wallpaperId;

    final LockScreenController controller;

    WallpaperPreviewListener(LockScreenController controller){
        this.controller = controller;
        this.wallpaperId = null;
    }

    @Override
    public final void onEnabled() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (controller.cardContainer != null) {
                    controller.cardContainer.triggerPreviewLoad();
                }
            }
        });
    }

    @Override
    public void onError(String wallpaperId) {
        this.wallpaperId = wallpaperId;
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (controller.cardContainer != null) {
                    if(WallpaperPreviewListener.this.wallpaperId == null) {
                        controller.cardContainer.triggerPreviewLoad();

                    }else{
                        controller.cardContainer.triggerPreviewLoad(WallpaperPreviewListener.this.wallpaperId);
                    }
                }
            }
        });
    }
}
