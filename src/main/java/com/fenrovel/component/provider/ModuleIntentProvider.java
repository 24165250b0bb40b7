package com.fenrovel.component.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.impl.SelrorixTaskFactory;
import com.selrorix.plugin.module.TaskServiceModule;

/**
 * Task-service module. Task types map to factories registered through registerTaskType, and tasks
 * are started through components and intents built per task.
 */
public interface ModuleIntentProvider extends IModuleProvider, TaskServiceModule {

    void startTask(Context context, ISelrorixTask task);

    void registerTaskType(ISelrorixTask.SelrorixTaskType type, SelrorixTaskFactory factory);

    ComponentName getTaskComponent(Context context, ISelrorixTask task);

    void initTasks(Context context);


    /**
     * 获取一个service的类名
     * @param context
     * @param task
     * @return
     */
    ComponentName getTaskService(Context context,ISelrorixTask task);

    /**
     * 获取VLIFE的任务intent
     * @param context
     * @param task
     * @return
     */
    Intent buildTaskIntent(Context context, ISelrorixTask task);

    /**
     * Has the timing module triggered at the given time (System.currentTimeMillis() based).
     */
    void scheduleTimer(Context context, long triggerTime);
}
