package com.selrorix.lockscreen.isolate;

import android.content.Intent;

import com.fenrovel.component.provider.IsolateProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractModule;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The curl page on its own: while the lock screen module is off, the lock screen shows only the
 * curl page ("isolated curl"). Started with the lock screen at boot.
 */
public class IsolateManager extends AbstractModule implements IsolateProvider {

    private static Logger log = LoggerFactory.getLogger(IsolateManager.class);

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.isolate;
    }

    @Override
    protected void onStart(Intent intent) {
        log.info("onStart boot:{}", intent != null && intent.getBooleanExtra("isFromBootReceiver", false));
        refreshIsolate();
    }

    /**
     * In isolated curl mode the curl page flips by itself; with the lock screen on, the lock
     * screen decides.
     */
    @Override
    public void refreshIsolate() {
        boolean isolated = !ModuleProviders.getLockscreenProvider().isEnable();
        log.info("refreshIsolate isolated:{}", isolated);
        if (isolated) {
            ModuleProviders.getCurlPageProvider().setFlipEnabled(true);
        }
    }

    @Override
    public void notifyNewWallpaper() {
        refreshIsolate();
    }
}
