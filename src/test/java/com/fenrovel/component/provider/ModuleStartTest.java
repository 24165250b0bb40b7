/*
 * Starts a SelrorixApplication subclass that enables lock_daemon and disables error. It then
 * checks which providers ModuleProviders hands out, how a module's exists and delay flags turn its
 * getter into EmptyProvider, the function switches, and the status values read from the manifest.
 */
package com.fenrovel.component.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.ModuleFactory;
import com.fenrovel.component.provider.IModuleProvider.MODULE_NAME;
import com.fenrovel.component.provider.tools.EmptyProvider;
import com.fenrovel.util.function.Function;
import com.selrorix.SelrorixApplication;
import com.selrorix.plugin.module.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import panel.CardProvider;

/**
 * The Application registers the modules; getters fall back to EmptyProvider; the config's lists
 * switch functions; the status module reads the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleStartTest.ConfiguredApplication.class)
public class ModuleStartTest {

    /**
     * The two overridden lists are the configuration read by the function checks below.
     */
    public static class ConfiguredApplication extends SelrorixApplication {
        @Override
        protected Function[] enableFunctions() {
            return new Function[] {Function.lock_daemon};
        }

        @Override
        protected Function[] disableFunctions() {
            return new Function[] {Function.error};
        }
    }

    @Test
    public void startRegistersModulesAndReadsTheManifest() {
        assertTrue(ModuleProviders.getPluginProvider() instanceof CardProvider);
        assertTrue(ModuleManager.getModule("status") instanceof ModuleFactory);
        // encryptor has no registered module, so its lookup falls back to EmptyProvider, which
        // still reports the requested module name.
        assertTrue(ModuleProviders.getModuleProviderByName("encryptor") instanceof EmptyProvider);
        assertEquals(MODULE_NAME.encryptor, ModuleProviders.getEncryptorProvider().moduleName());

        // Each flag is put back before the next is tried, so every EmptyProvider result has a
        // single cause, and the sequence ends with the plugin getter restored.
        MODULE_NAME.plugin.setExists(false);
        assertTrue(ModuleProviders.getPluginProvider() instanceof EmptyProvider);
        MODULE_NAME.plugin.setExists(true);
        // A delay 60 seconds ahead hides the module until then; setting it to 0 lifts it.
        MODULE_NAME.plugin.setDelay(System.currentTimeMillis() + 60000);
        assertTrue(ModuleProviders.getPluginProvider() instanceof EmptyProvider);
        MODULE_NAME.plugin.setDelay(0);
        assertTrue(ModuleProviders.getPluginProvider() instanceof CardProvider);

        assertTrue(Function.lock_daemon.isEnable());
        assertFalse(Function.error.isEnable());

        IStatusProvider status = ModuleProviders.getStatusProvider();
        assertEquals("com.selrorix", status.getAppPackageName());
        assertEquals("5.2", status.getVersionName());
        assertEquals("13", status.getBuildNumber());
        assertEquals("android-wallpaper", status.getProductName());
        assertEquals(IStatusProvider.ReleaseType.release, status.getReleaseType());
        assertEquals(IStatusProvider.PROCESS_TYPE.wallpaper, status.getProcessType());
        // The context ModuleProviders hands out is the running application itself.
        assertEquals(RuntimeEnvironment.getApplication(), ModuleProviders.getContext());
    }
}
