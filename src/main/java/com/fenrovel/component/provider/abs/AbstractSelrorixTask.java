/*
 * Fills in ISelrorixTask so a task needs only its type and run. The identifier comes from the
 * type; time-out, delay, cycle and request code are 0; the data is empty; and the task may run
 * whatever the screen state.
 */
package com.fenrovel.component.provider.abs;

import android.os.Bundle;

import com.fenrovel.component.provider.impl.ISelrorixTask;

/**
 * Base of the app's tasks. A task gives its type, its work (run) and, when its factory needs them
 * to build it again, its data; the rest has these defaults: no delay, no time-out, no cycle.
 */
public abstract class AbstractSelrorixTask implements ISelrorixTask {

    /**
     * A fixed value keeps serialized tasks readable as long as their fields do not change.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String identifier() {
        // All tasks of one type share an identifier; every CashSlideTask, for example, gives
        // CashSlideTask.
        return getSelrorixTaskType().name();
    }

    @Override
    public long timeOut() {
        return 0;
    }

    @Override
    public long delayTime() {
        return 0;
    }

    @Override
    public long cycleTime() {
        return 0;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public Bundle getTaskData() {
        // A new empty Bundle on each call, never null, so a factory reading it finds no keys.
        return new Bundle();
    }

    @Override
    public boolean isOnlyOnScreen() {
        return false;
    }
}
