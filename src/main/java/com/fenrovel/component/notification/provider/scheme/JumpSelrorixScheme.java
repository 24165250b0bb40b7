/*
 * Builds the pending intent for a notification tap. getPendingIntent wraps a JumpSelrorixTask
 * holding the jump type, url and id in a task-service intent. When the service runs the task, it
 * logs the click, marks the content skipped and starts the home-page activity with the jump type
 * and url. getTaskData and TaskProvider.createTask carry the three values through a Bundle so the
 * service can build the task again.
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
import panel.NotificationContentManager;
import panel.StringUtil;

/**
 * A tap opens the app's home page at the place a pushed notification names: a category, the
 * downloads, an activity page, the user's comments, private messages or home page.
 */
public class JumpSelrorixScheme implements ExecutionScheme {

    /**
     * Where in the home page to go.
     */
    public enum Jump_Type {
        jump_category, jump_download, jump_activity, jump_comment, jump_private_message, jump_home_page
    }

    /**
     * Implicit action the home-page activity must declare; run sets no component, so this action
     * alone decides which activity opens.
     */
    static final String ACTION_OPEN_HOMEPAGE = "com.selrorix.intent.action.OPEN_HOMEPAGE";

    private Jump_Type type;

    private String url;

    /**
     * The notification id is logged with the click, passed to markSkipped and turned into the
     * PendingIntent request code.
     */
    private String id;

    public JumpSelrorixScheme(Jump_Type type, String url, String id) {
        this.type = type;
        this.url = url;
        this.id = id;
    }

    @Override
    public final PendingIntent getPendingIntent(Context context) {
        Intent intent = ModuleProviders.getTaskServiceProvider().buildTaskIntent(context,
                new JumpSelrorixTask(type, url, id));
        // StringUtil.parseInt(id, 0) gives the request code, so notifications with different codes
        // keep separate pending intents. FLAG_CANCEL_CURRENT cancels an earlier one with the same
        // code and an equal intent before making the new one. FLAG_IMMUTABLE stops holders of the
        // pending intent from changing its intent.
        return PendingIntent.getService(context, StringUtil.parseInt(id, 0), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static class JumpSelrorixTask extends AbstractSelrorixTask {

        private Jump_Type type;

        private String url;

        private String id;

        JumpSelrorixTask(Jump_Type type, String url, String id) {
            this.type = type;
            this.url = url;
            this.id = id;
        }

        @Override
        public void run(Context context) {
            UaTracker.log(UaEvent.click_notification, UaTracker.createUaMap().append("id", id));
            NotificationContentManager.getInstance().markSkipped(context, id);
            Intent intent = new Intent(ACTION_OPEN_HOMEPAGE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The receiver gets the enum constant's name, so renaming a Jump_Type constant changes
            // the value it must handle; the extra key here is jump_type, while the task data uses
            // type.
            intent.putExtra("jump_type", type.name());
            intent.putExtra("url", url);
            // The task runs from a service rather than an activity, and starting an activity from
            // a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtil.startActivity(intent);
        }

        @Override
        public Bundle getTaskData() {
            Bundle data = new Bundle();
            // These three keys must match the ones TaskProvider.createTask reads back; if one is
            // renamed, the rebuilt task gets null for it.
            data.putString("type", type.name());
            data.putString("url", url);
            data.putString("id", id);
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.JumpSelrorixTask;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // Null data gives no task. The type entry must hold one of Jump_Type's names: valueOf
            // throws IllegalArgumentException for an unknown name and NullPointerException for a
            // missing one.
            return taskData == null ? null : new JumpSelrorixTask(Jump_Type.valueOf(taskData.getString("type")),
                    taskData.getString("url"), taskData.getString("id"));
        }
    }
}
