/*
 * Gives a pushed notification a tap action that opens an app's Google Play page, or its web page
 * as a fallback. getPendingIntent wraps a JumpGooglePlayTask in a task-service intent. When
 * tapped, the service rebuilds the task from its bundle through TaskProvider and runs it, which
 * logs the click, marks the content skipped and jumps.
 */
package com.fenrovel.component.notification.provider.scheme;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.jumper.GooglePlayJumper;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;

import panel.ExecutionScheme;
import panel.NotificationContentManager;
import panel.StringUtil;

/**
 * A tap opens an app's page in Google Play, or its web page when Google Play is not installed.
 */
public class JumpGooglePlayScheme implements ExecutionScheme {

    private String packageName;

    private String url;

    private String id;

    public JumpGooglePlayScheme(String packageName, String url, String id) {
        this.packageName = packageName;
        this.url = url;
        this.id = id;
    }

    @Override
    public final PendingIntent getPendingIntent(Context context) {
        // With neither a package nor a url there is nothing to open, so no tap action is built.
        if (packageName == null && url == null) {
            return null;
        }
        // The tap starts the task service with the task, not the store itself, so the click can be
        // logged first.
        Intent intent = ModuleProviders.getTaskServiceProvider().buildTaskIntent(context,
                new JumpGooglePlayTask(packageName, url, id));
        // The request code is the id read as an int, with 0 as the fallback. FLAG_CANCEL_CURRENT
        // replaces an earlier intent with the same code, so the newest task data is used.
        return PendingIntent.getService(context, StringUtil.parseInt(id, 0), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static class JumpGooglePlayTask extends AbstractSelrorixTask {

        private String packageName;

        private String url;

        private String id;

        JumpGooglePlayTask(String packageName, String url, String id) {
            this.packageName = packageName;
            this.url = url;
            this.id = id;
        }

        @Override
        public void run(Context context) {
            // The click is logged and the content marked skipped before the jump, so both happen
            // even when neither the store nor the browser opens.
            UaTracker.log(UaEvent.click_notification, UaTracker.createUaMap().append("id", id));
            NotificationContentManager.getInstance().markSkipped(context, id);
            GooglePlayJumper.jump(context, url, packageName);
        }

        @Override
        public Bundle getTaskData() {
            // These keys must match the ones TaskProvider.createTask reads back.
            Bundle data = new Bundle();
            data.putString("packageName", packageName);
            data.putString("url", url);
            data.putString("id", id);
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.JumpGooglePlayTask;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // A null bundle gives no task instead of one with null fields.
            return taskData == null ? null : new JumpGooglePlayTask(taskData.getString("packageName"),
                    taskData.getString("url"), taskData.getString("id"));
        }
    }
}
