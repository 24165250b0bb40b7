/*
 * Registers a timed network task and marks the network as connected Wi-Fi. It then sends
 * connectivity-change broadcasts at chosen looper times and counts the services started for that
 * task. The timeline shows the quiet interval is measured from the last trigger: a broadcast at 0
 * s triggers, one at 10 s is dropped, and one at 15 s triggers again.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil.TaskName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * A connectivity change with the network up triggers the timed network tasks,
 * once within the 15-second quiet interval.
 */
@RunWith(RobolectricTestRunner.class)
public class NetChangeTest {

    /**
     * Drains Robolectric's queue of started services, so each call counts only the services
     * started since the previous call. Only intents whose task_data bundle names the advertisement
     * task are counted.
     */
    private static int timerTasksStarted(Application app) {
        int count = 0;
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            Bundle data = intent.getBundleExtra("task_data");
            if (data != null && TaskName.advertisement.name().equals(data.getString("task_name"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void networkUpTriggersTimedTasksOncePerQuietInterval() {
        Application app = (Application) ModuleProviders.getContext();
        // With an active connected Wi-Fi network, the change receiver sees the network as up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // A task with period 0 whose run always succeeds, so its period never holds back a
        // trigger.
        ModuleProviders.getTimingNetworkProvider().register(new ITimingNetworkTask() {
            @Override
            public TaskName getTaskName() {
                return TaskName.advertisement;
            }

            @Override
            public long getPeriod() {
                return 0;
            }

            @Override
            public boolean run(Context context) {
                return true;
            }
        });
        ModuleProviders.getTimingNetworkProvider().addTask(TaskName.advertisement);
        // 16 seconds is more than the 15-second interval, so the first broadcast below falls
        // outside any interval started while the task was being added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        app.sendBroadcast(change);
        // 10 seconds later is still inside the interval opened by the first broadcast, so this
        // broadcast starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the services started so far, which drains them. Only the first broadcast started
        // one.
        assertEquals(1, timerTasksStarted(app));

        // Brings the time to 15 seconds after the first trigger. The drop at 10 s did not restart
        // the interval, so this broadcast triggers again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, timerTasksStarted(app));
    }
}
