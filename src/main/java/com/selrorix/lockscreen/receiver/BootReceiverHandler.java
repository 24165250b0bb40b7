/*
 * Hands boot-time broadcasts to the task service as a BootReceiverTask instead of handling them in
 * onReceive. When the task runs, quick-boot power-on and sync actions are only logged; any other
 * action gets extras added and starts the lock screen and isolate modules. getTaskData stores the
 * intent under "intent", and BootReceiverTaskCreator reads that key back to rebuild the task, so
 * the two keys must match.
 */
package com.selrorix.lockscreen.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskCreator;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.util.function.Product;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.plugin.module.ModuleManager;

import panel.IntentReceiver;
import panel.Logger;
import panel.LoggerFactory;

public class BootReceiverHandler implements IntentReceiver {
    private static Logger log = LoggerFactory.getLogger(BootReceiverHandler.class);

    @Override
    public final void onReceive(Context context, Intent intent) {
        log.info("doReceive");
        ModuleProviders.getTaskServiceProvider().startTask(context,
                new BootReceiverTask(intent));
    }

    private static class BootReceiverTask extends AbstractSelrorixTask {
        private Intent intent;

        public BootReceiverTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run(Context context) {
            String action = intent.getAction();
            log.warn("receive action:{} intent:{}", action, intent);
            if ("android.intent.action.QUICKBOOT_POWERON".equals(action)
                    || "action.com.selrorix.provider.sync".equals(action)) {
                log.info("put need reset extra");
            } else {
                // The extras are added to the same intent that both modules receive, so each sees
                // paper_id and the boot-receiver marker.
                intent.putExtra("paper_id",
                        ModuleManager.getUiModule().getUiName());

                intent.putExtra("isFromBootReceiver", true);
                ModuleManager.getLockScreenModule().startModule(intent);
                // On these products only, the lock option is also set to the current system
                // wallpaper, between starting the two modules.
                if (Product.lenovo.isEnable() || Product.huawei.isEnable() || Product.mx_lockscreen.isEnable()) {
                    ModuleProviders.getLockscreenProvider().setLockOption(WallpaperSetting.getWallpaper(), false);
                }
                ModuleManager.getIsolateModule().startModule(intent);
            }
        }

        @Override
        public Bundle getTaskData() {
            Bundle bundle = new Bundle();
            // This key must match the one createTask reads back.
            bundle.putParcelable("intent", intent);
            return bundle;
        }

        @Override
        public ISelrorixTask.SelrorixTaskType getSelrorixTaskType() {
            return ISelrorixTask.SelrorixTaskType.BootReceiverTask;
        }

    }

    public static final class BootReceiverTaskCreator extends SelrorixTaskCreator {
        @Override
        public final ISelrorixTask createTask(Bundle params) {
            BootReceiverTask task = null;
            // A null bundle yields a null task.
            if (null != params) {
                Intent intent = params.getParcelable("intent");
                log.info("BootReceiverTaskCreater intent={}", intent.toUri(0));
                task = new BootReceiverTask(intent);

            }
            return task;
        }
    }

}
