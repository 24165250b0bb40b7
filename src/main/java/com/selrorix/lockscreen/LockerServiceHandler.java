/*
 * Service callbacks that start and stop module providers and keep the service running only while a
 * module is active. On the first command the daemon is checked and started, and a failed check
 * stops the service. A null intent or the isDaemon extra counts as a system restart, so each
 * module stored as enabled restarts with a null intent. Otherwise "start_provider" or
 * "stop_provider" with a "module" name starts or finishes one provider, and activeModules and the
 * enabled preference follow. onServiceDestroy stops the daemon and finishes each active module.
 */
package com.selrorix.lockscreen;

import android.app.Service;
import android.content.Intent;

import com.fenrovel.component.perference.LockerServicePreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.ProviderStatusSyncHelper;
import com.selrorix.service.daemon.LockScreenDaemon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import panel.Logger;
import panel.LoggerFactory;
import panel.ServiceCallbacks;

public class LockerServiceHandler implements ServiceCallbacks {
    private static Logger logger = LoggerFactory.getLogger(LockerServiceHandler.class);

    private Service service;

    /**
     * Makes the daemon check run once; onServiceDestroy resets it so the next command checks
     * again.
     */
    private boolean daemonStarted = false;
    private HashSet<IModuleProvider.MODULE_NAME> activeModules = new HashSet<IModuleProvider.MODULE_NAME>();

    @Override
    public final void onServiceCommand(Intent intent, Service service) {
        this.service = service;

        boolean isDaemon = false;
        if (intent != null) {
            isDaemon = intent.getBooleanExtra("isDaemon", false);
        }
        if (!daemonStarted) {
            boolean daemonOk = LockScreenDaemon.getInstance().daemonCheck(service, isDaemon);
            if (!daemonOk) {
                service.stopSelf();
                return;
            }
            LockScreenDaemon.getInstance().startDaemon(service, service.getClass().getName());
            daemonStarted = true;
        }

        ProviderStatusSyncHelper.syncProviderStatus(intent);
        logger.info("handleCommand[begin]");
        if (isDaemon || intent == null) {
            logger.warn("system restart LockerService");
            Map<String, ?> ps = LockerServicePreferences.getInstance().getAll();
            for (String name : ps.keySet()) {
                IModuleProvider.MODULE_NAME moduleName = IModuleProvider.MODULE_NAME.valueOfDefault(name);
                // Each stored key is mapped with valueOfDefault, and only modules marked enabled
                // are restarted.
                if (LockerServicePreferences.getInstance().isModuleEnabled(moduleName)) {
                    IModuleProvider provider = ModuleProviders.getModuleProvider(moduleName);
                    provider.startModule(null);
                    registerModule(moduleName);
                }
            }
        } else {
            // module name
            String action = intent.getStringExtra("operation");
            String moduleNameStr = intent.getStringExtra("module");
            IModuleProvider.MODULE_NAME moduleName = IModuleProvider.MODULE_NAME.valueOfDefault(moduleNameStr);

            IModuleProvider provider = ModuleProviders.getModuleProvider(moduleName);
            logger.warn("handleCommand_name:{} operation:{} provider:{}", moduleNameStr, action, provider);
            if (provider != null) {
                if ("start_provider".equals(action)) {
                    provider.startModule(intent);
                    registerModule(moduleName);
                } else if ("stop_provider".equals(action)) {
                    provider.finishModule();
                    // Removed from the set and marked disabled, so a later system restart won't
                    // start it again.
                    activeModules.remove(moduleName);
                    LockerServicePreferences.getInstance().setModuleEnabled(moduleName, false);
                } else {
                    logger.error("handleCommand[action do noting]");
                }
            } else {
                logger.error("handleCommand[provider==null]");
            }
        }
        logger.warn("taskSet size:{}", activeModules.size());
        // Example: stopping the only active module empties the set, so the service stops itself.
        if (activeModules.isEmpty()) {
            logger.info("stopSelf");
            service.stopSelf();
        }
    }

    @Override
    public final void onServiceDestroy() {
        LockScreenDaemon.getInstance().stopDaemon(service, false);
        daemonStarted = false;
        Iterator<IModuleProvider.MODULE_NAME> iterator = activeModules.iterator();
        while (iterator.hasNext()) {
            IModuleProvider.MODULE_NAME moduleName = iterator.next();
            IModuleProvider provider = ModuleProviders.getModuleProvider(moduleName);
            if (provider != null) {
                provider.finishModule();
            }
        }
    }

    /**
     * Keeps the in-memory set and the stored enabled flag in step.
     */
    private void registerModule(IModuleProvider.MODULE_NAME moduleName) {
        activeModules.add(moduleName);
        LockerServicePreferences.getInstance().setModuleEnabled(moduleName, true);
    }
}
