/*
 * A singleton push controller. popNotification hands a WallpaperRecommendedTask to the task
 * service with the module context. The task runs a fresh WallpaperRecommendedPushMessageListener,
 * the same listener type GetPushMessageTask runs on its period, and only logs the result.
 * TaskProvider rebuilds the stateless task.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Brings the recommended wallpapers up to date: its task fetches them from the server, downloads
 * them and tells the lock screen of the new ones.
 */
public final class WallpaperRecommendedController extends AbstractPushController {

    private static Logger log = LoggerFactory.getLogger(WallpaperRecommendedController.class);

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static WallpaperRecommendedController instance = new WallpaperRecommendedController();

    private WallpaperRecommendedController() {
    }

    public static WallpaperRecommendedController getInstance() {
        return instance;
    }

    @Override
    public void popNotification() {
        ModuleProviders.getTaskServiceProvider().startTask(ModuleProviders.getContext(),
                new WallpaperRecommendedTask());
    }

    private static class WallpaperRecommendedTask extends AbstractSelrorixTask {

        @Override
        public void run(Context context) {
            // The listener's boolean result is only logged. Nothing here catches an exception from
            // the listener, so it leaves run.
            log.info("[WallpaperRecommendedTask] new wallpapers:{}",
                    new WallpaperRecommendedPushMessageListener().run(context));
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.WallpaperRecommendedSelrorixTask;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // Ignores taskData; the task has no state.
            return new WallpaperRecommendedTask();
        }
    }
}
