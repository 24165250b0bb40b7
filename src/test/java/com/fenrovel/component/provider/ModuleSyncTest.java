/*
 * Checks that the sync broadcast for the plugin module changes its enable and exist flags only
 * when its pid extra names another process. It also checks that refreshModuleStatus(true) on the
 * plugin provider turns the flag back on and sends a sync broadcast of the same shape. The helper
 * sync builds the broadcast with both flags false. The test sends it twice, then reads the
 * broadcasts the shadow application recorded, so the order of the steps matters.
 */
package com.fenrovel.component.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.fenrovel.component.provider.IModuleProvider.MODULE_NAME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A sync broadcast from another process changes a module's flags; a module's refresh sends one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleSyncTest {

    /**
     * Builds the sync intent with enable and exist both "false" and the given pid; only the pid
     * changes between the two sends, so any difference in outcome comes from it.
     */
    private static Intent sync(int pid) {
        return new Intent("action.com.selrorix.provider.sync").putExtra("module", "plugin")
                .putExtra("method", "sync_status").putExtra("operation", "refreshModule").putExtra("pid", pid)
                .putExtra("enable", "false").putExtra("exist", "false");
    }

    @Test
    public void syncBroadcastChangesFlagsAndRefreshSendsOne() {
        Application app = RuntimeEnvironment.getApplication();

        // This pid is the current process, and the test expects the flags to be left alone: the
        // plugin stays enabled.
        app.sendBroadcast(sync(Process.myPid()));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MODULE_NAME.plugin.isEnable());

        // pid + 1 stands for another process, whose broadcast is applied, so both flags become
        // false.
        app.sendBroadcast(sync(Process.myPid() + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MODULE_NAME.plugin.isEnable());
        assertFalse(MODULE_NAME.plugin.isExists());

        // Refreshing with true enables the module again and, per the checks below, announces it
        // with enable "true" and this process's pid.
        ModuleProviders.getModuleProviderByName("plugin").refreshModuleStatus(true);
        assertTrue(MODULE_NAME.plugin.isEnable());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The refresh's broadcast is the last one recorded, after the two the test sent itself.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("action.com.selrorix.provider.sync", last.getAction());
        assertEquals("plugin", last.getStringExtra("module"));
        assertEquals("sync_status", last.getStringExtra("method"));
        assertEquals("refreshModule", last.getStringExtra("operation"));
        assertEquals("true", last.getStringExtra("enable"));
        assertEquals(Process.myPid(), last.getIntExtra("pid", 0));
    }
}
