/*
 * Opens the lock screen in Robolectric. startProvider sends LockerService a start_provider command
 * for the lockscreen module and returns the activity intent that command started. open(Intent)
 * turns such an intent into a LockScreenActivity brought up to resumed, then lets delayed
 * main-looper work run. open(String) chains the two, and a test that needs the same intent again
 * can keep it and pass it back to open(Intent).
 */
package com.selrorix.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selrorix.lockscreen.service.LockerService;
import com.selrorix.lockscreen.ui.LockScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Opens the lock screen the way the app does: LockerService gets start_provider for the lock
 * screen module, which starts LockScreenActivity; the activity started is then run up to resumed
 * and its delayed view work is let run.
 */
public final class LockScreenStarter {

    private LockScreenStarter() {
    }

    public static Intent startProvider(String paperId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent command = new Intent(app, LockerService.class);
        command.putExtra("operation", "start_provider");
        command.putExtra("module", "lockscreen");
        command.putExtra("paper_id", paperId);
        // The service is created before its command arrives, as the system would do, and this
        // first command gets startId 1.
        Robolectric.buildService(LockerService.class, command).create().startCommand(0, 1);
        // Returns null if the service started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    public static ActivityController<LockScreenActivity> open(Intent started) {
        ActivityController<LockScreenActivity> controller =
                Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        // setup() runs the lifecycle up to resumed and visible. The 600 ms idle then lets
        // runnables posted with delays up to that long run, so the views are in place when open
        // returns.
        idle(600);
        return controller;
    }

    public static ActivityController<LockScreenActivity> open(String paperId) {
        return open(startProvider(paperId));
    }

    /**
     * Moves the paused main looper's clock ahead by millis and runs everything due by then, so
     * idle(0) runs only work that is already due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
