/*
 * Carries tasks to a service and runs them there. buildTaskIntent flattens a task into its type
 * name and data bundle; handleIntent takes such an intent back and asks the factory registered for
 * that type to rebuild the task on an executor thread. A shared counter of running tasks decides
 * when the service is stopped. A type's factory must be registered before an intent of that type
 * arrives, or the intent is dropped.
 */
package com.selrorix.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleIntentProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.impl.ISelrorixTask.SelrorixTaskType;
import com.fenrovel.component.provider.impl.SelrorixTaskFactory;
import com.selrorix.lockscreen.receiver.BootReceiverHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The task service module. A task is sent to SelrorixTaskService as an intent carrying its type
 * and its data; there the factory registered for the type builds it again and it runs off the main
 * thread. The service is stopped once no task runs.
 */
public final class SelrorixTaskModule extends AbstractModule implements ModuleIntentProvider {

    private static final Logger log = LoggerFactory.getLogger(SelrorixTaskModule.class);

    /**
     * The intent's extras: the type as its enum name, and the task's own bundle.
     */
    static final String EXTRA_TYPE = "task_type";
    static final String EXTRA_DATA = "task_data";
    /**
     * A fixed request code makes every scheduleTimer call build an equal PendingIntent, so
     * FLAG_UPDATE_CURRENT replaces the earlier one and cancel finds it.
     */
    private static final int TIMER_REQUEST_CODE = 0x7173;

    /**
     * A concurrent map, since registration and intent handling may happen at the same time.
     * Registering a type again replaces its factory.
     */
    private final Map<SelrorixTaskType, SelrorixTaskFactory> factories =
            new ConcurrentHashMap<SelrorixTaskType, SelrorixTaskFactory>();
    /**
     * Counts tasks handed to the executor that have not yet finished. The service is stopped only
     * when this count is 0.
     */
    private final AtomicInteger running = new AtomicInteger();

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.task_service;
    }

    @Override
    protected void onCreate() {
        initTasks(getContext());
    }

    /**
     * Registers the factories of the tasks no other module registers.
     */
    @Override
    public void initTasks(Context context) {
        registerTaskType(SelrorixTaskType.BootReceiverTask, new BootReceiverHandler.BootReceiverTaskCreator());
    }

    @Override
    public void registerTaskType(SelrorixTaskType type, SelrorixTaskFactory factory) {
        factories.put(type, factory);
    }

    @Override
    public ComponentName getTaskService(Context context, ISelrorixTask task) {
        return new ComponentName(context, SelrorixTaskService.class);
    }

    @Override
    public ComponentName getTaskComponent(Context context, ISelrorixTask task) {
        return getTaskService(context, task);
    }

    @Override
    public Intent buildTaskIntent(Context context, ISelrorixTask task) {
        return taskIntent(context, task.getSelrorixTaskType(), task.getTaskData());
    }

    private Intent taskIntent(Context context, SelrorixTaskType type, Bundle data) {
        Intent intent = new Intent();
        intent.setComponent(getTaskService(context, null));
        // The enum's name, not its ordinal, is sent, and handleIntent matches it back by name.
        intent.putExtra(EXTRA_TYPE, type.name());
        intent.putExtra(EXTRA_DATA, data);
        return intent;
    }

    @Override
    public void startTask(Context context, ISelrorixTask task) {
        log.info("start task:{}", task.identifier());
        context.startService(buildTaskIntent(context, task));
    }

    /**
     * Sets the alarm that triggers the timing module at triggerTime; none is set for 0.
     */
    @Override
    public void scheduleTimer(Context context, long triggerTime) {
        // The alarm carries a StartAllTimerTask intent with an empty bundle, so that type's
        // factory receives no data.
        Intent intent = taskIntent(context, SelrorixTaskType.StartAllTimerTask, new Bundle());
        PendingIntent operation = PendingIntent.getService(context, TIMER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // triggerTime is wall-clock milliseconds for RTC_WAKEUP. Zero or a negative value cancels
        // the pending alarm instead; for example, scheduleTimer(ctx, 0) clears the last one set.
        if (triggerTime > 0) {
            log.info("timer at:{}", triggerTime);
            alarms.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else {
            alarms.cancel(operation);
        }
    }

    /**
     * The service was created.
     */
    @Override
    public void startTask() {
        log.info("task service created");
    }

    /**
     * The service was destroyed; tasks already running finish on their threads.
     */
    @Override
    public void stopTask() {
        log.info("task service destroyed, running:{}", running.get());
    }

    /**
     * Builds the task the intent carries with its type's factory and runs it off the main thread.
     * A type with no factory, or data the factory makes no task of, is dropped, and the service
     * stopped when no task runs.
     */
    @Override
    public void handleIntent(Intent intent) {
        String typeName = intent.getStringExtra(EXTRA_TYPE);
        SelrorixTaskFactory factory = null;
        // Matches by name instead of calling valueOf, so an unknown or missing name leaves the
        // factory null instead of throwing.
        for (SelrorixTaskType type : SelrorixTaskType.values()) {
            if (type.name().equals(typeName)) {
                factory = factories.get(type);
            }
        }
        final ISelrorixTask task = factory != null ? factory.createTask(intent.getBundleExtra(EXTRA_DATA)) : null;
        if (task == null) {
            log.warn("task dropped, type:{}", typeName);
            // Stops the service only if nothing is running, so a dropped intent does not stop the
            // service while tasks are still on the executor.
            if (running.get() == 0) {
                getContext().stopService(new Intent(getContext(), SelrorixTaskService.class));
            }
            return;
        }
        // Counted before the task is submitted, so a task that finishes at once cannot bring the
        // count to 0 too early.
        running.incrementAndGet();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(getContext());
                } catch (Exception e) {
                    log.error("task " + task.identifier(), e);
                } finally {
                    // Whichever task brings the count to 0 stops the service. For example, with
                    // two tasks running, only the second one to finish stops it.
                    if (running.decrementAndGet() == 0) {
                        getContext().stopService(new Intent(getContext(), SelrorixTaskService.class));
                    }
                }
            }
        });
    }
}
