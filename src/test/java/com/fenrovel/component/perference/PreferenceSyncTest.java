/*
 * Writes a lockscreen setting in sdk mode, drops the cached instance, and reads the setting back
 * from a new one. It then writes again and replays the sync broadcast twice: once as this process,
 * which must keep its cache, and once with another pid, which must drop it.
 */
package com.fenrovel.component.perference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.fenrovel.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A setting outlives its cached instance, and a synced write makes the other processes drop theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSyncTest {

    @Test
    public void settingIsReadBackAndSyncedWriteDropsOtherProcessCache() {
        Application app = RuntimeEnvironment.getApplication();
        // sdk mode names the file "selrorix_lockscreen" while the cache keeps "lockscreen"
        Function.sdk.enable();

        LockscreenPreferences.getInstance().putString("k", "v1");
        // With the cache gone, the read must come from storage, which proves the write was
        // persisted.
        SelrorixPreferences.removeInstance("lockscreen");
        assertEquals("v1", LockscreenPreferences.getInstance().getString("k", null));

        SelrorixPreferences cached = SelrorixPreferences.getInstance("lockscreen", false);
        LockscreenPreferences.getInstance().putString("k", "v2");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The write just above is expected to send the sync message as the last broadcast.
        Intent sync = sent.get(sent.size() - 1);
        assertEquals("preference", sync.getStringExtra("module"));
        assertEquals("sync_process", sync.getStringExtra("method"));

        // this process ignores its own message
        app.sendBroadcast(new Intent(sync));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cached, SelrorixPreferences.getInstance("lockscreen", false));

        // as another process receives it
        app.sendBroadcast(new Intent(sync).putExtra("pid", Process.myPid() + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(cached, SelrorixPreferences.getInstance("lockscreen", false));
        assertEquals("v2", LockscreenPreferences.getInstance().getString("k", null));
    }
}
