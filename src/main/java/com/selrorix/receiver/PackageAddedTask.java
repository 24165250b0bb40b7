/*
 * Logs one usage event carrying the installed package's name. The name travels in a bundle under
 * package, which TaskHandler reads back to rebuild the task.
 */
package com.selrorix.receiver;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;

/**
 * Records the install of a package as a usage event (apk_download_install).
 */
public class PackageAddedTask extends AbstractSelrorixTask {

    private static final long serialVersionUID = 1L;

    private final String packageName;

    public PackageAddedTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run(Context ctx) {
        UaTracker.log(UaEvent.apk_download_install, UaTracker.createUaMap().append("package", packageName));
    }

    @Override
    public Bundle getTaskData() {
        Bundle data = new Bundle();
        data.putString("package", packageName);
        return data;
    }

    @Override
    public SelrorixTaskType getSelrorixTaskType() {
        // This type tells the task service which registered factory should rebuild the task.
        return ISelrorixTask.SelrorixTaskType.PackageAddedTask;
    }

    public static final class TaskHandler extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            // A bundle without a package entry yields a task with a null name, not a missing task.
            return new PackageAddedTask(data.getString("package"));
        }
    }
}
