/*
 * Posted by LockScreenController.onNewIntent 500 ms after a reload that switched curl touch off;
 * it turns touch back on and sets flipping from the isolated curl flag applyWallpaper returned.
 */
package com.selrorix.lockscreen.main;

import com.fenrovel.component.provider.ModuleProviders;

final class WallpaperRestoreTask implements Runnable {

    final LockScreenController controller;
    private final boolean isolateCurl;

    WallpaperRestoreTask(LockScreenController controller, boolean isolateCurl){
        this.controller = controller;
        this.isolateCurl = isolateCurl;
    }

    @Override
    public void run() {
        ModuleProviders.getCurlPageProvider().setFlipEnabled(isolateCurl);
        ModuleProviders.getCurlPageProvider().setCurlTouchEnabled(true);
    }
}
