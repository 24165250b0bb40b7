/*
 * Preference module that names itself MODULE_NAME.preference. It sends a process name as a
 * sync_process message, and on any incoming sync message drops the SelrorixPreferences instance
 * named by the message value.
 */
package com.fenrovel.component.perference;

import android.content.Intent;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.PreferenceProvider;
import com.fenrovel.component.provider.abs.AbstractModule;

public final class PreferenceModuleProvider extends AbstractModule implements PreferenceProvider{

    
    /**
     * The method is ignored; any sync message passes its value, a preference name, to
     * SelrorixPreferences.removeInstance.
     */
    @Override
    public void receiveSyncModule(Intent intent, String method, String value) {
        SelrorixPreferences.removeInstance(value);
    }

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.preference;
    }

    @Override
    public void setPreferenceValue(String process) {
        // An empty Intent is enough here, because the process string travels as the message value.
        Intent intent = new Intent();
        sendSyncModule(intent, IModuleProvider.MODULE_METHOD.sync_process, process);
    }
}
