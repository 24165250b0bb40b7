/*
 * Builds a pending intent whose task, once the task service runs it, shows the system chooser of
 * apps that handle ACTION_SET_WALLPAPER. The task holds no data, so TaskProvider builds a fresh
 * one whatever Bundle it gets.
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
import com.fenrovel.planting.utils.IntentUtil;

import panel.ExecutionScheme;

/**
 * A tap opens the phone's own screen for choosing a wallpaper.
 */
public class SetWallpaperByPhoneScheme implements ExecutionScheme {

    @Override
    public final PendingIntent getPendingIntent(Context context) {
        Intent intent = ModuleProviders.getTaskServiceProvider().buildTaskIntent(context,
                new SetWallpaperByPhoneTask());
        // The request code is always 0, so each new pending intent from this scheme with an equal
        // intent cancels and replaces the previous one.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static class SetWallpaperByPhoneTask extends AbstractSelrorixTask {

        @Override
        public void run(Context context) {
            // The chooser has no title and always lists the handling apps instead of opening a
            // default one.
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null);
            // The task runs outside an activity, so the chooser must start in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtil.startActivity(intent);
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.ShowSetWallpaper;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // Ignores taskData, even when it is null, since the task has no state.
            return new SetWallpaperByPhoneTask();
        }
    }
}
