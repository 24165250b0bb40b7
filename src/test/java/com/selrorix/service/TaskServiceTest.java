/*
 * Registers a factory for JsReloginTask and starts an EchoTask through the task service provider.
 * The intent this sends is handed by hand to a created SelrorixTaskService, first as a copy whose
 * type has no factory, then as it was. The latch waits for the echo to run. The test then polls
 * for the service stop and checks that exactly "hello" ran, off the main thread.
 */
package com.selrorix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleIntentProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A task started through the task service reaches SelrorixTaskService as an intent, is built again
 * by its type's factory and runs off the main thread; a type with no factory is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

    /**
     * Written from the worker thread that runs tasks and read from the test thread.
     */
    private static final List<String> ran = new CopyOnWriteArrayList<String>();
    /**
     * Released by the first EchoTask run.
     */
    private static final CountDownLatch done = new CountDownLatch(1);

    /**
     * Carries its text through getTaskData, so the factory can rebuild an equal task from the
     * bundle inside the service.
     */
    private static final class EchoTask extends AbstractSelrorixTask {
        private final String text;

        EchoTask(String text) {
            this.text = text;
        }

        @Override
        public void run(Context context) {
            // " on main" is appended when the task runs on the main looper's thread, so the final
            // "[hello]" shows it ran elsewhere.
            ran.add(text + (Thread.currentThread() == RuntimeEnvironment.getApplication().getMainLooper().getThread()
                    ? " on main" : ""));
            done.countDown();
        }

        @Override
        public Bundle getTaskData() {
            Bundle data = new Bundle();
            data.putString("text", text);
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.JsReloginTask;
        }
    }

    @Test
    public void startedTaskIsRebuiltInServiceAndRunsUnknownTypeIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleIntentProvider tasks = ModuleProviders.getTaskServiceProvider();
        tasks.registerTaskType(ISelrorixTask.SelrorixTaskType.JsReloginTask, new SelrorixTaskProvider() {
            @Override
            public ISelrorixTask createTask(Bundle data) {
                return new EchoTask(data.getString("text"));
            }
        });

        // startTask only sends an intent to the service, which the shadow keeps as the next
        // started service.
        tasks.startTask(app, new EchoTask("hello"));
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(SelrorixTaskService.class.getName(), sent.getComponent().getClassName());
        SelrorixTaskService service = Robolectric.buildService(SelrorixTaskService.class, sent).create().get();
        // The copy differs only in task_type, with "OpenAppTask" having no factory here. It is
        // sent first with startId 1, and the known task follows with startId 2.
        Intent unknown = new Intent(sent).putExtra("task_type", "OpenAppTask");
        service.onStartCommand(unknown, 0, 1);
        service.onStartCommand(sent, 0, 2);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // once no task runs, the service is stopped
        Intent stopped = null;
        // Polls every 10 ms for up to 5 s, because the stop is only recorded after the task
        // finishes off the main thread.
        for (long end = System.currentTimeMillis() + 5000; stopped == null && System.currentTimeMillis() < end; ) {
            stopped = shadowOf(app).getNextStoppedService();
            Thread.sleep(10);
        }
        assertNotNull(stopped);
        // A single entry shows that the unknown type ran nothing and the echo ran once.
        assertEquals("[hello]", ran.toString());
    }
}
