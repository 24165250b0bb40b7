/*
 * A serializable task carrying one package name. When run, it opens the package only if the
 * install preferences mark it as waiting to be opened, and it clears that mark first so a second
 * run does nothing. getTaskData and TaskHandler turn the name into a bundle under package and back
 * again, which is how the task is rebuilt after being sent to the task service.
 */
package com.selrorix.receiver;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.jumper.AppJumper;
import com.fenrovel.component.perference.InstallPreferences;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;

/**
 * Opens a package just installed when the user downloaded it to open it (the web page's
 * download-or-open), then forgets the wish.
 */
public class CheckOpenApkTask extends AbstractSelrorixTask {

    private static final long serialVersionUID = 1L;

    /**
     * The value InstallPreferences keeps for a package waiting to be installed and then opened.
     */
    public static final String OPEN_AFTER_INSTALL = "open";

    private final String packageName;

    public CheckOpenApkTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run(Context ctx) {
        InstallPreferences preferences = InstallPreferences.getInstance();
        // Calling equals on the constant tolerates a null entry, which means no wish was recorded
        // for the package.
        if (OPEN_AFTER_INSTALL.equals(preferences.getPackageWaitingInstall(packageName))) {
            // Cleared before the open, so even a failed open leaves no pending wish to repeat.
            preferences.clearInstallInfo(packageName);
            AppJumper.openApp(ctx, packageName);
        }
    }

    @Override
    public Bundle getTaskData() {
        Bundle data = new Bundle();
        data.putString("package", packageName);
        return data;
    }

    @Override
    public SelrorixTaskType getSelrorixTaskType() {
        return ISelrorixTask.SelrorixTaskType.CheckOpenApkTask;
    }

    public static final class TaskHandler extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            return new CheckOpenApkTask(data.getString("package"));
        }
    }
}
