/*
 * A timed network task whose period is the push frequency stored in PushMessagePreference. run
 * asks the notification listener first, then six other listeners in a fixed order. Each call goes
 * through fetch, and the results are ORed together. A successful notification fetch is the only
 * thing that starts NotificationController's push.
 */
package com.fenrovel.component.notification.push;

import android.content.Context;

import com.fenrovel.component.notification.controller.NotificationController;
import com.fenrovel.component.perference.PushMessagePreference;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.planting.utils.EnumUtil;

import panel.Logger;
import panel.LoggerFactory;
import panel.PushMessageListener;

/**
 * The push fetch, run at the push frequency: each push listener fetches its content from the
 * server; when notifications came, the next one pops.
 */
public class GetPushMessageTask implements ITimingNetworkTask {

    private Logger log = LoggerFactory.getLogger(GetPushMessageTask.class);

    @Override
    public final EnumUtil.TaskName getTaskName() {
        return EnumUtil.TaskName.get_push_message;
    }

    @Override
    public final long getPeriod() {
        return PushMessagePreference.getInstance().getPushFrequency();
    }

    /**
     * True when any listener's fetch succeeded. A listener that throws is logged and skipped.
     */
    @Override
    public final boolean run(Context context) {
        // Kept apart because only this result decides whether the push starts below.
        boolean notifications = fetch(new NotificationPushListener(), context);
        boolean any = notifications;
        PushMessageListener[] listeners = {new PanelPushMessageListener(), new PanelPushCommentListener(),
                new PanelPrivateMessageListener(), new DesignerWorksMessageListener(),
                new PropsPushMessageListener(), new WallpaperRecommendedPushMessageListener()};
        for (PushMessageListener listener : listeners) {
            // The |= operator does not short-circuit, so every listener is fetched even after an
            // earlier one succeeded.
            any |= fetch(listener, context);
        }
        if (notifications) {
            NotificationController.getInstance().startPush();
        }
        return any;
    }

    private boolean fetch(PushMessageListener listener, Context context) {
        try {
            return listener.run(context);
        } catch (Exception e) {
            // The listener's simple class name is the log message, which shows which fetch failed;
            // the failure counts as false.
            log.error(listener.getClass().getSimpleName(), e);
            return false;
        }
    }
}
