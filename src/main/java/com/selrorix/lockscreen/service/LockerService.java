/*
 * A sticky service with no binder that forwards start commands and its own destruction to the lock
 * screen module's ServiceCallbacks. Its create step only logs.
 */
package com.selrorix.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrovel.planting.utils.SelrorixRootService;
import com.selrorix.plugin.module.LockScreenModule;
import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;
import panel.ServiceCallbacks;

public class LockerService extends SelrorixRootService {
    private static Logger log = LoggerFactory.getLogger(LockerService.class);

    @Override
    public final void initService() {
        log.info("onCreate");
    }

    @Override
    public final int handleStartCommand(Intent intent) {
        // Without a lock screen module (or its settings) the start command is ignored.
        ServiceCallbacks serviceCommand = ModuleManager.getLockScreenModule().getLockScreenSettings();
        log.info("alice_onStartCommand={},{}", serviceCommand, ModuleManager.getLockScreenModule());
        if (null != serviceCommand) {
            serviceCommand.onServiceCommand(intent, this);
        }

        // START_STICKY asks Android to recreate the service after the system kills it.
        return Service.START_STICKY;
    }

    @Override
    public final void releaseResources() {
        log.info("onDestroy");
        try {
            // If this lookup throws, the catch fetches the module by the name "lockscreen" and
            // calls onServiceDestroy again; anything that second attempt throws propagates.
            ModuleManager.getLockScreenModule().getLockScreenSettings().onServiceDestroy();
        } catch (Throwable e) {
            log.verbose(e);
            ((LockScreenModule) ModuleManager.getModule("lockscreen")).getLockScreenSettings().onServiceDestroy();
        }
    }

    @Override
    public final IBinder createBinder() {
        // Returning null means clients cannot bind to this service.
        return null;
    }

}
