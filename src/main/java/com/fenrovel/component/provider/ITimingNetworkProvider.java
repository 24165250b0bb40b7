/*
 * Timing network module contract. Tasks are registered or added by EnumUtil.TaskName and looked up
 * or removed the same way. trigger is called with a TRIGGER_TYPE that says why, and
 * getNextTriggerTime reports when the next registered task falls due.
 */
package com.fenrovel.component.provider;

import android.content.Context;

import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.planting.utils.EnumUtil;

public interface ITimingNetworkProvider extends IModuleProvider {

    /**
     * Reasons passed to trigger: a network change, a user action, a timer or the main activity.
     */
    public enum TRIGGER_TYPE {
        NET_CHANGE, USER_OPERATION, TIMER,MAIN_ACTIVITY
    }

    public void register(ITimingNetworkTask task);

    void addTask(EnumUtil.TaskName name);

    ISelrorixTask getTask(ITimingNetworkTask task);

    void removeTask(EnumUtil.TaskName selrorixTaskType);

    ISelrorixTask getCurrentTask();

    void trigger(Context context, TRIGGER_TYPE triggerType);

    /**
     * When the next registered task falls due (System.currentTimeMillis() based).
     */
    long getNextTriggerTime();
}
