/*
 * A singleton push controller. popNotification hands a CashSlideTask to the task service with the
 * module context. The task first updates the cash slides from the server and downloads them all
 * only when that update reports true. TaskProvider lets the service rebuild the stateless task.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;

import panel.CashSlideManager;

/**
 * Brings the cash slides up to date: its task fetches them from the server and downloads their
 * pictures.
 */
public final class CashSlideController extends AbstractPushController {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static CashSlideController instance = new CashSlideController();

    private CashSlideController() {
    }

    public static CashSlideController getInstance() {
        return instance;
    }

    @Override
    public void popNotification() {
        ModuleProviders.getTaskServiceProvider().startTask(ModuleProviders.getContext(), new CashSlideTask());
    }

    private static class CashSlideTask extends AbstractSelrorixTask {

        @Override
        public void run(Context context) {
            // Nothing is downloaded when updateFromServer returns false; the task simply ends.
            if (CashSlideManager.getInstance().updateFromServer(context)) {
                CashSlideManager.getInstance().downloadAll(context, true);
            }
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.CashSlideTask;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // Ignores taskData; the task has nothing to restore.
            return new CashSlideTask();
        }
    }
}
