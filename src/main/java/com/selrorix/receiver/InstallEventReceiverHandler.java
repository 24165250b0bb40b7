/*
 * Turns a package-added broadcast into one task sent to the task service provider. When run, that
 * task records the install first and then checks whether to open the package, calling both
 * directly, in that order and on the same thread, rather than sending them as separate tasks.
 */
package com.selrorix.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;

import panel.IntentReceiver;
import panel.Logger;
import panel.LoggerFactory;

/**
 * Hears an installed package (ACTION_PACKAGE_ADDED) and hands it to the task service, where the
 * package is recorded (PackageAddedTask) and opened if the user asked to (CheckOpenApkTask).
 */
public class InstallEventReceiverHandler implements IntentReceiver {

    private static final Logger log = LoggerFactory.getLogger(InstallEventReceiverHandler.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the data URI's scheme-specific part, so an intent without data is
        // ignored rather than sent as a task with no name.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            ModuleProviders.getTaskServiceProvider().startTask(context,
                    new InstallEventReceiverTask(intent.getData().getSchemeSpecificPart()));
        }
    }

    static final class InstallEventReceiverTask extends AbstractSelrorixTask {

        private static final long serialVersionUID = 1L;

        private final String packageName;

        InstallEventReceiverTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void run(Context ctx) {
            log.info("installed {}", packageName);
            // Both steps run inside this one task, so an exception from the install record skips
            // the open check.
            new PackageAddedTask(packageName).run(ctx);
            new CheckOpenApkTask(packageName).run(ctx);
        }

        @Override
        public Bundle getTaskData() {
            Bundle data = new Bundle();
            data.putString("package", packageName);
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return ISelrorixTask.SelrorixTaskType.InstallEventReceiverTask;
        }
    }

    public static final class TaskHandler extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            // Must read the same package key that getTaskData writes, or the rebuilt task carries
            // a null name.
            return new InstallEventReceiverTask(data.getString("package"));
        }
    }
}
