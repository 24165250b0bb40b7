/*
 * Pushes flash content to the lock-screen process as props. popNotification starts a PushPropsTask
 * at once, and showDelayed starts one after a delay. The task peeks the next flash content, waits
 * for its pictures and marks it read. If UniqueShowPackageFilter reports the id unique for PROPS,
 * it sends the map built by toActionMap in a sync message. TaskProvider rebuilds the stateless
 * task.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.common.data.simple.local.FlashData;
import com.fenrovel.common.data.simple.local.FlashItem;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.flashcontent.controller.UniqueShowPackageFilter;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

import panel.FlashManager;
import panel.Logger;
import panel.LoggerFactory;

/**
 * Shows flash content as props in the lock screen's engine. The task takes the first flash content
 * not yet shown, downloads its pictures and sends it to the lock-screen process, whose notification
 * module hands it to the engine.
 */
public final class FlashPropsController extends AbstractPushController {

    private static Logger log = LoggerFactory.getLogger(FlashPropsController.class);

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static FlashPropsController instance = new FlashPropsController();

    private FlashPropsController() {
    }

    public static FlashPropsController getInstance() {
        return instance;
    }

    /**
     * Starts the props task after the delay, off the main thread.
     */
    public static void showDelayed(final Context context, long delay) {
        // TaskExecutor schedules the runnable with the given delay; the runnable only hands a new
        // task to the task service, which does the work.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ModuleProviders.getTaskServiceProvider().startTask(context, new PushPropsTask());
            }
        }, delay);
    }

    @Override
    public void popNotification() {
        ModuleProviders.getTaskServiceProvider().startTask(ModuleProviders.getContext(), new PushPropsTask());
    }

    /**
     * The action map the engine gets for flash content: its id and the local files of its props.
     */
    static IActionMap toActionMap(FlashData data) {
        IActionMap map = ActionCreator.createActionMap();
        // Event push with action show_props tells the receiving engine how to treat the map.
        map.setEvent(EnumUtil.Event.push.name());
        map.setAction("show_props");
        map.put("id", ActionCreator.createStringAction(data.getId()));
        // Entries are numbered from 0 in list order, each image paired with its thumb, and count
        // holds the number of pairs as a string; two items give image0, thumb0, image1, thumb1 and
        // count 2.
        int i = 0;
        for (FlashItem item : data.getFlashList()) {
            // These are save paths of local files, so the map is only meaningful after the
            // download in PushPropsTask has succeeded.
            map.put("image" + i, ActionCreator.createStringAction(item.getImageUrl().getSavePath()));
            map.put("thumb" + i, ActionCreator.createStringAction(item.getThumbUrl().getSavePath()));
            i++;
        }
        map.put("count", ActionCreator.createStringAction(String.valueOf(i)));
        return map;
    }

    private static class PushPropsTask extends AbstractSelrorixTask {

        @Override
        public void run(Context context) {
            FlashManager manager = FlashManager.getInstance();
            // The peeked item is cast to FlashData; null means there is nothing to show, and the
            // task ends.
            FlashData data = (FlashData) manager.peek(context);
            if (data == null) {
                log.info("[PushPropsTask] no flash content");
                return;
            }
            // Waits for the pictures; content whose pictures fail stays for the next time.
            if (!manager.download(data, true)) {
                log.warn("[PushPropsTask] flash {} not downloaded", data.getId());
                return;
            }
            // Marked read only after a successful download but before the uniqueness check, so
            // content the filter rejects is still marked read.
            manager.markRead(context, data.getId());
            if (UniqueShowPackageFilter.isUnique(data.getId(), UniqueShowPackageFilter.UniqueType.PROPS)) {
                Intent intent = new Intent();
                intent.putExtra("action_map", toActionMap(data));
                // Sent as a sync_process message limited to the lock-screen process type under the
                // key push_flash_props_show, with the map in the action_map extra.
                ModuleProviders.getLockscreenProvider().sendSyncModule(intent,
                        IModuleProvider.MODULE_METHOD.sync_process, IStatusProvider.PROCESS_TYPE.lockscreen,
                        "push_flash_props_show");
                log.info("[PushPropsTask] flash {} sent to the lock screen", data.getId());
            }
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return SelrorixTaskType.PushPropsSelrorixTask;
        }
    }

    public static final class TaskProvider extends SelrorixTaskProvider {

        @Override
        public final ISelrorixTask createTask(Bundle taskData) {
            // Ignores taskData; the task has no state.
            return new PushPropsTask();
        }
    }
}
