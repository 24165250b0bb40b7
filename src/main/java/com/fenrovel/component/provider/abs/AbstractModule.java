/*
 * Base of the app's modules: a lifecycle guarded by the created and started flags, plus status
 * sync between processes. startModule creates the module first if needed. finishModule and
 * destroyModule run onStop and onDestroy once per start and once per creation. terminateModule
 * calls onTerminate with no check. The enable and exist flags are set on the module name, stored
 * in ModulePreferences and broadcast as sync messages. Each message carries the module, method,
 * key, package and process id.
 */
package com.fenrovel.component.provider.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.fenrovel.component.perference.ModulePreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;

/**
 * Base of every module. It is created once (onCreate), then started (onStart) and finished (onStop)
 * any number of times, and destroyed (onDestroy). A module created in one process type only says so
 * in startProcess; in the other processes it is created when first started.
 */
public abstract class AbstractModule implements IModuleProvider {

    /**
     * Set by createModule and cleared by destroyModule; it makes onCreate and onDestroy run once
     * per create–destroy cycle.
     */
    private boolean created;
    /**
     * Set on every start and cleared by finishModule, so onStop runs only after a start, and only
     * once for repeated finishes.
     */
    private boolean started;

    protected void onCreate() {
    }

    protected void onStart(Intent intent) {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onTerminate() {
    }

    /**
     * The process type the module is created in when the app starts; null for every process.
     */
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        return null;
    }

    @Override
    public Context getContext() {
        return ModuleProviders.getContext();
    }

    @Override
    public final synchronized void createModule() {
        // Synchronized together with destroyModule, so two threads cannot both find created false
        // and run onCreate twice.
        if (!created) {
            created = true;
            onCreate();
        }
    }

    @Override
    public final void startModule() {
        startModule(new Intent());
    }

    @Override
    public final void startModule(Intent intent) {
        createModule();
        // onStart runs on every call, even for a module already started; only onStop is guarded.
        started = true;
        onStart(intent);
    }

    @Override
    public final void finishModule() {
        // A second finish with no start in between does nothing.
        if (started) {
            started = false;
            onStop();
        }
    }

    @Override
    public final synchronized void destroyModule() {
        // Finishing first means a started module gets onStop before onDestroy.
        finishModule();
        if (created) {
            created = false;
            onDestroy();
        }
    }

    @Override
    public final void terminateModule() {
        // No flag is checked or changed: onTerminate runs on each call, and created and started
        // keep their values.
        onTerminate();
    }

    @Override
    public boolean isExist() {
        return moduleName().isExists();
    }

    @Override
    public boolean isEnable() {
        return moduleName().isEnable();
    }

    @Override
    public final String module() {
        return moduleName().name();
    }

    @Override
    public boolean isAutoCreate() {
        IStatusProvider.PROCESS_TYPE process = startProcess();
        // With no start process the module is created in every process. Otherwise it is created
        // only where the current process type matches; for example, startProcess returning
        // lockscreen gives true only in the lock-screen process.
        return process == null || process == ModuleProviders.getStatusProvider().getProcessType();
    }

    /**
     * Sets whether the module is enabled, keeps it, and tells the other processes.
     */
    @Override
    public void refreshModuleStatus(boolean enable) {
        // The in-memory flag changes first, then the stored preference, then the broadcast, so
        // this process is current before the others are told.
        moduleName().setEnable(enable);
        ModulePreferences.getInstance().setModuleEnabled(moduleName(), enable);
        Intent intent = new Intent();
        // The flag goes as the string "true" or "false", not as a boolean extra, so receivers must
        // read it as a string.
        intent.putExtra("enable", String.valueOf(enable));
        // A null process type puts no process extra on the message, so it is not limited to one
        // process type.
        sendSyncModule(intent, MODULE_METHOD.sync_status, null, "refreshModule");
    }

    /**
     * Sets whether the module exists, keeps it, and tells the other processes.
     */
    @Override
    public void refreshModuleExists(boolean exists) {
        moduleName().setExists(exists);
        ModulePreferences.getInstance().setModuleExists(moduleName(), exists);
        Intent intent = new Intent();
        intent.putExtra("exist", String.valueOf(exists));
        sendSyncModule(intent, MODULE_METHOD.sync_status, null, "refreshModule");
    }

    @Override
    public void receiveSyncModule(Intent intent, String method, String value) {
    }

    /**
     * Broadcasts a sync message from this module to the same module in the other processes (or,
     * with sync_package, in other packages). A process type limits it to processes of that type.
     */
    @Override
    public void sendSyncModule(Intent intent, MODULE_METHOD method, IStatusProvider.PROCESS_TYPE pType, String key) {
        // A null intent is replaced, so callers can send a sync that carries no extras of their
        // own.
        if (intent == null) {
            intent = new Intent();
        }
        // The action and these extras overwrite anything the caller put under the same action or
        // keys.
        intent.setAction("action.com.selrorix.provider.sync");
        intent.putExtra("module", module());
        intent.putExtra("method", method.name());
        intent.putExtra("operation", key);
        intent.putExtra("package", getContext().getPackageName());
        intent.putExtra("pid", Process.myPid());
        if (pType != null) {
            // Added only when a process type is given; without it the message goes to every
            // process type.
            intent.putExtra("process", pType.name());
        }
        getContext().sendBroadcast(intent);
    }

    public final void sendSyncModule(Intent intent, MODULE_METHOD method, String key) {
        // Shorthand for a sync with no process-type limit.
        sendSyncModule(intent, method, null, key);
    }

    @Override
    public String toString() {
        // For example, a module class FooModule whose moduleName is foo prints as FooModule[foo].
        return getClass().getSimpleName() + "[" + module() + "]";
    }
}
