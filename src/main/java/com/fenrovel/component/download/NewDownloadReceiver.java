/*
 * Applies pause, resume and cancel broadcasts to the downloads a DownloadManager holds. onReceive
 * picks the tasks from the intent's "key" extra, or takes all of them, and then runs the one
 * action the intent names on each task in turn.
 */
package com.fenrovel.component.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.provider.impl.DownloadTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Pauses, resumes or cancels the new_download module's downloads on its broadcasts: the one whose
 * key is in the extra "key", or every one when there is none.
 */
public class NewDownloadReceiver extends BroadcastReceiver {

    private static Logger log = LoggerFactory.getLogger(NewDownloadReceiver.class);
    /**
     * Source of the tasks. It is set once at construction and read again on every broadcast.
     */
    private final DownloadManager manager;

    public NewDownloadReceiver(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String key = intent.getStringExtra("key");
        // With no key, the manager's tasks are copied into a new list before the loop. With a key,
        // the list holds the single result of getTask, which may be null and is then skipped
        // below.
        Collection<? extends DownloadTask> tasks = key == null ? new ArrayList<DownloadTask>(manager.getTasks())
                : Collections.singletonList(manager.getTask(key));
        log.info("[onReceive] [action:{}] [key:{}]", action, key);
        for (DownloadTask task : tasks) {
            if (task == null) {
                continue;
            }
            // Each task is guarded on its own, so an exception is logged and the loop goes on to
            // the next task.
            try {
                if ("action.com.selrorix.download.PAUSE_DOWNLOAD".equals(action)) {
                    // Only a running task is paused and only a resumable one is restarted. Cancel
                    // applies to any task, and any other action does nothing.
                    if (task.isDownloading()) {
                        task.pause();
                    }
                } else if ("action.com.selrorix.download.RESUME_DOWNLOAD".equals(action)) {
                    if (task.canResume()) {
                        task.start();
                    }
                } else if ("action.com.selrorix.download.CANCEL_DOWNLOAD".equals(action)) {
                    task.cancel();
                }
            } catch (Exception e) {
                log.error("[onReceive]", e);
            }
        }
    }
}
