/*
 * On a broadcast, picks the download groups to act on from the manager, then calls stopTask for
 * the pause action or startTask for the resume action. Any other action changes nothing.
 */
package com.fenrovel.component.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.provider.impl.ManagedDownloadTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Pauses or resumes the segment module's download groups on its broadcasts: the group whose id is
 * in the extra "key", or every one when there is none.
 */
public class DownloadReceiver extends BroadcastReceiver {

    private final DownloadTaskManager manager;

    public DownloadReceiver(DownloadTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra("key");
        // The groups are copied into a new list, so the loop does not run over the manager's
        // collection itself. A key with no group gives a one-item list holding null, which the
        // loop skips.
        Collection<? extends ManagedDownloadTask> groups = key == null
                ? new ArrayList<DownloadTaskGroup>(manager.getGroups())
                : Collections.singletonList(manager.findGroup(key));
        for (ManagedDownloadTask group : groups) {
            if (group == null) {
                continue;
            }
            if ("action.com.selrorix.download.PAUSE_DOWNLOAD".equals(intent.getAction())) {
                group.stopTask();
            } else if ("action.com.selrorix.download.RESUME_DOWNLOAD".equals(intent.getAction())) {
                group.startTask();
            }
        }
    }
}
