/*
 * Runs registered timing tasks on their own periods through the task service. onCreate registers
 * two task types with their providers. TimerStartTask is rebuilt from a bundle into a TimingTask,
 * which looks its task up by name in the tasks map. StartAllTimerTask becomes a TriggerTask, which
 * calls trigger with TIMER. trigger records and starts every added task whose period has passed,
 * then hands the earliest next due time to scheduleTimer. A task must be registered in this
 * process before its TimingTask runs, because only the name travels in the bundle.
 */
package com.selrorix.service;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.perference.TimingNetworkListPreferences;
import com.fenrovel.component.perference.TimingNetworkPreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ITimingNetworkProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil.TaskName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The timing network module. Registered tasks run only once added; the added ones and when each
 * last ran are kept in TimingNetworkListPreferences. A trigger sends each due task to the task
 * service and sets the alarm for the next one due, which triggers the module again.
 */
public final class TimingNetworkModule extends AbstractModule implements ITimingNetworkProvider {

    private static final Logger log = LoggerFactory.getLogger(TimingNetworkModule.class);

    /**
     * Keyed by task name, so registering a second task with the same name replaces the first.
     */
    private final Map<TaskName, ITimingNetworkTask> tasks = new ConcurrentHashMap<TaskName, ITimingNetworkTask>();
    /**
     * Non-null only while a TimingTask's run is in progress.
     */
    private volatile ISelrorixTask currentTask;

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.timing_network;
    }

    @Override
    protected void onCreate() {
        // TimingTask reports TimerStartTask and TriggerTask reports StartAllTimerTask, the same
        // types registered here with their providers.
        ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.TimerStartTask,
                new TimingTaskProvider());
        ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.StartAllTimerTask,
                new TriggerTaskProvider());
    }

    @Override
    public void register(ITimingNetworkTask task) {
        tasks.put(task.getTaskName(), task);
    }

    /**
     * Adds the task to those triggers run; a task not run before is due at once.
     */
    @Override
    public void addTask(TaskName name) {
        TimingNetworkListPreferences.getInstance().resetTaskTime(name);
    }

    @Override
    public void removeTask(TaskName name) {
        TimingNetworkPreferences.getInstance().clearTaskTimer(name);
    }

    @Override
    public ISelrorixTask getTask(ITimingNetworkTask task) {
        // Each call returns a new TimingTask carrying only the name; the task object is looked up
        // again when it runs.
        return new TimingTask(task.getTaskName());
    }

    /**
     * The task running now, or null.
     */
    @Override
    public ISelrorixTask getCurrentTask() {
        return currentTask;
    }

    @Override
    public void trigger(Context context, TRIGGER_TYPE triggerType) {
        TimingNetworkListPreferences times = TimingNetworkListPreferences.getInstance();
        long now = System.currentTimeMillis();
        for (ITimingNetworkTask task : tasks.values()) {
            TaskName name = task.getTaskName();
            // A task is due when its name is a key in the list preferences (it was added) and at
            // least its period has passed. Example: last run at 1,000, period 600, now 1,700; 700
            // >= 600, so it starts.
            if (times.contains(name.name()) && now - times.getTaskTime(name) >= task.getPeriod()) {
                log.info("trigger:{} runs:{}", triggerType, name);
                // The run time is recorded before the task is started, so a second trigger soon
                // after does not start it again, even if the first run is still going or fails.
                times.recordTaskRun(name);
                ModuleProviders.getTaskServiceProvider().startTask(context, getTask(task));
            }
        }
        // Scheduled after the loop so the times just recorded count; with no added task the time
        // passed is 0.
        ModuleProviders.getTaskServiceProvider().scheduleTimer(context, getNextTriggerTime());
    }

    /**
     * When the first added task falls due again; 0 when no task is added.
     */
    @Override
    public long getNextTriggerTime() {
        TimingNetworkListPreferences times = TimingNetworkListPreferences.getInstance();
        long next = 0;
        for (ITimingNetworkTask task : tasks.values()) {
            TaskName name = task.getTaskName();
            if (times.contains(name.name())) {
                // Example: task A last ran at 1,000 with period 600 and task B at 1,200 with
                // period 300. Their due times are 1,600 and 1,500, so 1,500 is returned.
                long due = times.getTaskTime(name) + task.getPeriod();
                // next == 0 stands for none found yet, so the first added task always sets next.
                if (next == 0 || due < next) {
                    next = due;
                }
            }
        }
        return next;
    }

    /**
     * Runs one registered timing task, named in its data.
     */
    private final class TimingTask extends AbstractSelrorixTask {

        private static final long serialVersionUID = 1L;
        private final TaskName name;

        TimingTask(TaskName name) {
            this.name = name;
        }

        @Override
        public void run(Context context) {
            // The task is looked up by name at run time, so a TimingTask rebuilt from its bundle
            // finds the task registered in this process. An unregistered name only logs.
            ITimingNetworkTask task = tasks.get(name);
            if (task == null) {
                log.warn("timing task not registered:{}", name);
                return;
            }
            currentTask = this;
            try {
                log.info("timing task:{} succeeded:{}", name, task.run(context));
            } finally {
                // Cleared in finally so a task that throws does not stay current.
                currentTask = null;
            }
        }

        @Override
        public String identifier() {
            return name.name();
        }

        @Override
        public Bundle getTaskData() {
            Bundle data = new Bundle();
            // The name is the only data stored; TimingTaskProvider reads the same "task_name" key
            // back.
            data.putString("task_name", name.name());
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.TimerStartTask;
        }
    }

    private final class TimingTaskProvider extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            // valueOf throws IllegalArgumentException for a name that is no TaskName constant and
            // NullPointerException when the key is missing.
            return new TimingTask(TaskName.valueOf(data.getString("task_name")));
        }
    }

    /**
     * Triggers the module when its alarm goes off.
     */
    private static final class TriggerTask extends AbstractSelrorixTask {

        private static final long serialVersionUID = 1L;

        @Override
        public void run(Context context) {
            // Goes through ModuleProviders because this nested class is static and holds no
            // reference to the module.
            ModuleProviders.getTimingNetworkProvider().trigger(context, TRIGGER_TYPE.TIMER);
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.StartAllTimerTask;
        }
    }

    private static final class TriggerTaskProvider extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            return new TriggerTask();
        }
    }
}
