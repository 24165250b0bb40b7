/*
 * Base Service whose lifecycle methods are final and wrap subclass hooks. They send usage events
 * through the switch provider, join the suicide module's listeners, watch for shutdown broadcasts,
 * and measure running time. Each step does its bookkeeping in one try block and calls its hook in
 * another, so a failure in one does not skip the other. Exceptions are logged only at verbose
 * level. initService runs after registration in onCreate, and releaseResources runs after
 * unregistration in onDestroy.
 */
package com.fenrovel.planting.utils;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;
import com.fenrovel.component.provider.impl.PluginMarker;

public abstract class SelrorixRootService extends Service implements
        PluginMarker {

    private Logger log = LoggerFactory.getLogger(SelrorixRootService.class);
    /**
     * Elapsed-realtime timestamp taken in onCreate; onDestroy subtracts it to report running
     * seconds.
     */
    private long startTime;
    /**
     * Built with this service at field initialisation, registered in onCreate for both shutdown
     * actions, and unregistered in onDestroy.
     */
    private SelrorixBroadcastReceiver shutdownReceiver = new ShutdownReceiver(this);

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            LoggerFactory.getLogger("SelrorixRootService").info("oncreate");
            ModuleManager.getSuicideModule().addListener(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SHUTDOWN);
            intentFilter.addAction("android.intent.action.ACTION_SHUTDOWN_IPO");
            registerReceiver(shutdownReceiver, intentFilter);

            ModuleManager
                    .getSwitchProvider()
                    .ua("dev_service_create",
                            new String[][]{{"ua_action",
                                    this.getClass().getName()}});
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            log.verbose(e);
        }

        try {
            this.initService();
        } catch (Exception e) {
            log.verbose(e);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // The framework can pass a null intent when it restarts a sticky service; getAction
            // then throws, and the exception skips only the usage event.
            String action = intent.getAction();
            ModuleManager.getSwitchProvider().ua(
                    "dev_service_start",
                    new String[][]{{"ua_action",
                            this.getClass().getName()}, {"action", action}});
        } catch (Exception e) {
            log.verbose(e);
        }

        // Holds the hook's result; if the hook throws, the Service default from
        // super.onStartCommand is returned instead.
        int ret = 0;
        try {
            ret = this.handleStartCommand(intent);
        } catch (Exception e) {
            log.verbose(e);
            ret = super.onStartCommand(intent, flags, startId);
        }
        return ret;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            LoggerFactory.getLogger("SelrorixRootService").info("ondestory");
            ModuleManager.getSuicideModule().removeListener(this);
            unregisterReceiver(shutdownReceiver);
            // Milliseconds divided by 1000 and truncated to whole seconds; for example, 125,900 ms
            // is reported as 125.
            long runningTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
            ModuleManager.getSwitchProvider().ua(
                    "dev_service_end",
                    new String[][]{{"ua_action", this.getClass().getName()},
                            {"dev_value", String.valueOf(runningTime)}});
        } catch (Exception e) {
            log.verbose(e);
        }

        try {
            this.releaseResources();
        } catch (Exception e) {
            log.verbose(e);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        try {
            String action = intent.getAction();
            ModuleManager.getSwitchProvider().ua(
                    "dev_service_bind",
                    new String[][]{{"ua_action",
                            this.getClass().getName()}, {"action", action}});
        } catch (Exception e) {
            log.verbose(e);
        }

        // Stays null if createBinder throws, and a null binder from onBind means clients cannot
        // bind.
        IBinder binder = null;
        try {
            binder = this.createBinder();
        } catch (Exception e) {
            log.verbose(e);
        }

        return binder;
    }

    protected abstract void initService();

    protected abstract int handleStartCommand(Intent intent);

    protected abstract void releaseResources();

    protected abstract IBinder createBinder();

}
