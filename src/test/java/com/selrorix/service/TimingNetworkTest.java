/*
 * Registers three timed tasks with periods of one and two hours and adds two of them. A NET_CHANGE
 * trigger must send one task intent per due task, which deliver passes to the service, and must
 * schedule an alarm one hour on. An immediate USER_OPERATION trigger sends nothing. With
 * get_push_message removed, the alarm's own intent reaches the service and reschedules to two
 * hours after the first run. Polling in real time covers work done off the main thread.
 */
package com.selrorix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.perference.TimingNetworkListPreferences;
import com.fenrovel.component.provider.ITimingNetworkProvider;
import com.fenrovel.component.provider.ITimingNetworkProvider.TRIGGER_TYPE;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil.TaskName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A trigger runs the added tasks that are due through the task service and sets the alarm for the
 * next one due; the alarm triggers the module again.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingNetworkTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600 * 1000L;
    /**
     * Filled by task runs that may happen off the test thread.
     */
    private static final List<TaskName> ran = new CopyOnWriteArrayList<TaskName>();

    /**
     * Builds a task with a fixed name and period. Its run records the name and reports success.
     */
    private static ITimingNetworkTask task(final TaskName name, final long period) {
        return new ITimingNetworkTask() {
            @Override
            public TaskName getTaskName() {
                return name;
            }

            @Override
            public long getPeriod() {
                return period;
            }

            @Override
            public boolean run(Context context) {
                ran.add(name);
                return true;
            }
        };
    }

    /** Hands the intents sent to the task service to it, as the system would. */
    private static int deliver(Application app, SelrorixTaskService service) {
        // The running count also serves as the startId, so intents get 1, 2, 3 and so on. The loop
        // drains every queued start.
        int count = 0;
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            service.onStartCommand(intent, 0, ++count);
        }
        return count;
    }

    /**
     * Polls every 10 ms for up to 5 s for a scheduled alarm whose time differs from differentFrom.
     * Passing 0 accepts the first alarm seen, and passing the previous time waits for a
     * reschedule. On timeout it returns differentFrom unchanged.
     */
    private static long alarmAt(ShadowAlarmManager alarms, long differentFrom) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            if (alarm != null && alarm.triggerAtTime != differentFrom) {
                return alarm.triggerAtTime;
            }
        }
        return differentFrom;
    }

    @Test
    public void triggerRunsDueTasksAndSchedulesNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SelrorixTaskService service = Robolectric.buildService(SelrorixTaskService.class).create().get();
        ITimingNetworkProvider timing = ModuleProviders.getTimingNetworkProvider();
        // get_push_message repeats every hour, ua_time_send every two hours, and plugin_update
        // every hour.
        timing.register(task(TaskName.get_push_message, HOUR));
        timing.register(task(TaskName.ua_time_send, 2 * HOUR));
        timing.register(task(TaskName.plugin_update, HOUR));
        timing.addTask(TaskName.get_push_message);
        timing.addTask(TaskName.ua_time_send);
        // the app adds plugin_update at start too, off the main thread; only the two above count here
        for (long end = System.currentTimeMillis() + 5000; !TimingNetworkListPreferences.getInstance()
                .contains(TaskName.plugin_update.name()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Removed only after it has appeared in the stored list, so the app's own add cannot come
        // in afterwards and add a third due task.
        timing.removeTask(TaskName.plugin_update);

        // Taken before the trigger, so it bounds the earliest possible run time.
        long before = System.currentTimeMillis();
        timing.trigger(app, TRIGGER_TYPE.NET_CHANGE);
        // Both added tasks are due on this first trigger, giving exactly two task intents.
        assertEquals(2, deliver(app, service));
        for (long end = System.currentTimeMillis() + 5000; ran.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(ran.contains(TaskName.get_push_message) && ran.contains(TaskName.ua_time_send));
        long next = alarmAt(alarms, 0);
        // The next alarm follows the shorter period. With runs at time T, the alarm falls at T
        // plus one hour, between before + HOUR and now + HOUR.
        assertTrue(next >= before + HOUR && next <= System.currentTimeMillis() + HOUR);

        // nothing is due before the alarm
        timing.trigger(app, TRIGGER_TYPE.USER_OPERATION);
        // Neither period has passed yet, so this trigger starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        // the alarm triggers the module through the service; a removed task no longer counts
        timing.removeTask(TaskName.get_push_message);
        // The alarm's PendingIntent holds the intent it would fire. It is handed straight to the
        // service with startId 9.
        Intent alarmIntent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        service.onStartCommand(alarmIntent, 0, 9);
        // Only ua_time_send remains. With runs at T the alarm moves from T plus one hour to T plus
        // two hours, which is why the wait is for a time different from next.
        long after = alarmAt(alarms, next);
        assertTrue(after >= before + 2 * HOUR && after <= System.currentTimeMillis() + 2 * HOUR);
        // No task ran again, because ua_time_send is not due until two hours after its run.
        assertEquals(2, ran.size());
    }
}
