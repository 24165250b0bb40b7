/*
 * Builds the pending intent for a tap that launches another installed app by its package name.
 * getPendingIntent wraps an OpenAppTask in a task-service intent. When run, the task logs the
 * click, marks the notification skipped and starts the package's launcher activity. The package
 * name and id travel through getTaskData and TaskProvider.createTask, so the task can be rebuilt
 * from its data.
 */
package com.fenrovel.component.notification.provider.scheme;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;

import panel.ExecutionScheme;
import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;
import panel.StringUtil;

/**
 * A tap opens an installed app.
 */
public class OpenAppScheme implements ExecutionScheme {

    private String packageName;

    private String id;

    public OpenAppScheme(String packageName, String id) {
        this.packageName = packageName;
        this.id = id;
    }

    @Override
    public final PendingIntent getPendingIntent(Context context) {
        // With no package there is nothing to launch, so no pending intent is made and the caller
        // gets null.
        if (packageName == null) {
            return null;
        }
        Intent intent = ModuleProviders.getTaskServiceProvider().buildTaskIntent(context,
                new OpenAppTask(packageName, id));
        // Same request-code scheme as the jump scheme: the code comes from id, and a matching
        // earlier pending intent is cancelled and replaced.
        return PendingIntent.getService(context, StringUtil.parseInt(id, 0), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static class OpenAppTask extends AbstractSelrorixTask {

        private static Logger log = LoggerFactory.getLogger(OpenAppTask.class);

        private String packageName;

        private String id;

        OpenAppTask(String packageName, String id) {
            this.packageName = packageName;
            this.id = id;
        }

        @Override
        public void run(Context context) {
            UaTracker.log(UaEvent.click_notification, UaTracker.createUaMap().append("id", id));
            NotificationContentManager.getInstance().markSkipped(context, id);
            // The package manager returns the package's launcher intent, or null when the package
            // is not installed or has no launcher activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // The click is already logged and marked skipped before this check, so a tap on an app
            // without a launch activity still counts as a click.
            if (intent == null) {
                log.warn("[OpenAppTask] {} has no launch activity", packageName);
                return;
            }
            // Started from the service's context, not an activity, so the launch needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtil.startActivity(intent);
        }

        @Override
        public Bundle getTaskData() {
            Bundle data = new Bundle();
            // Keys must match those TaskProvider.createTask reads; a mismatch rebuilds the task
            // with null values.
            data.putString("packageName", packageName);
            data.putString("id", id);
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.OpenAppTask;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // Null data gives no task; a missing entry leaves that field null in the rebuilt task.
            return taskData == null ? null
                    : new OpenAppTask(taskData.getString("packageName"), taskData.getString("id"));
        }
    }
}
