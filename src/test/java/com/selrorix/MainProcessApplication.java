/*
 * Puts a single process entry, this package's ':main' name on the current pid, into the shadow
 * ActivityManager, then runs the normal application start.
 */
package com.selrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import java.util.Collections;

/**
 * The app started as its main process (":main"), where the task service runs the tasks other
 * processes send it and the modules register their task types.
 */
public class MainProcessApplication extends SelrorixApplication {

    @Override
    public void onCreate() {
        ActivityManager.RunningAppProcessInfo main =
                new ActivityManager.RunningAppProcessInfo(getPackageName() + ":main", Process.myPid(), null);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(main));
        // The process list is set before super.onCreate, so any process lookup made during startup
        // already finds the ':main' entry.
        super.onCreate();
    }
}
