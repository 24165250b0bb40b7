/*
 * Decides when the app's own process may end. Activity lifecycle callbacks and listener
 * registrations fill two lists, and each removal (a destroyed activity or a removed listener)
 * calls suicide. suicide kills the process only when enabled is true, keepAlive and
 * wallpaperSelected are false, and both lists are empty. One enabled field sits behind both
 * enableSuicide/disableSuicide and setSuspensionEnabled, so either pair switches the same rule.
 * The suspension methods only keep the shown flag and the resumed activity; they draw nothing.
 */
package com.selrorix.service;

import android.app.Activity;
import android.app.Service;
import android.os.Process;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.SuspensionProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.PluginMarker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The process manager (suicide_manager): keeps the app's live activities and services as
 * SelrorixRootActivity and SelrorixRootService report them, and the activity now resumed. When the
 * last of them ends and ending is enabled (an activity of the process was paused and none started
 * since), the process is ended, unless it is kept alive or holds a selected wallpaper preview.
 */
public final class SuicideManagerModule extends AbstractModule implements SuspensionProvider {

    private static final Logger log = LoggerFactory.getLogger(SuicideManagerModule.class);

    /**
     * Copy-on-write lists let stopAll and suicide read them while lifecycle callbacks add or
     * remove entries, with no ConcurrentModificationException.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<Activity>();
    private final List<PluginMarker> services = new CopyOnWriteArrayList<PluginMarker>();
    /**
     * The flags are volatile so a value set on one thread is seen when suicide reads it on
     * another.
     */
    private volatile Activity current;
    private volatile boolean enabled;
    private volatile boolean keepAlive;
    private volatile boolean wallpaperSelected;
    private volatile boolean shown;

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.suicide_manager;
    }

    @Override
    public void disableSuicide() {
        enabled = false;
    }

    @Override
    public void enableSuicide() {
        enabled = true;
    }

    @Override
    public void addListener(PluginMarker marker) {
        services.add(marker);
    }

    @Override
    public void removeListener(PluginMarker marker) {
        services.remove(marker);
        // Removing a service may leave nothing running, so the end rule is checked at once. A
        // marker that was not in the list changes nothing but still runs the check.
        suicide();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears current only when the paused activity is the one last resumed. If B resumed
        // before A pauses, current stays B.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // The activity is removed before suicide runs so the emptiness test counts it as gone.
        // Going through onActivityPaused keeps getSuspensionActivity from returning a destroyed
        // activity.
        onActivityPaused(activity);
        suicide();
    }

    @Override
    public boolean isSuspensionShown() {
        return shown;
    }

    @Override
    public void showSuspension() {
        shown = true;
    }

    @Override
    public void hideSuspension() {
        shown = false;
    }

    /**
     * Nothing to lock: the manager shows no view of its own.
     */
    @Override
    public void lockSuspension() {
    }

    @Override
    public void unlockSuspension() {
    }

    @Override
    public void refreshSuspension() {
    }

    /**
     * The activity resumed now, or null.
     */
    @Override
    public Activity getSuspensionActivity() {
        return current;
    }

    @Override
    public boolean isSuspensionEnabled() {
        return enabled;
    }

    @Override
    public void setSuspensionEnabled(boolean flag) {
        enabled = flag;
    }

    @Override
    public void forceKill() {
        // Kills this process by its own pid; unlike suicide, it checks none of the flags.
        log.warn("kill process:{}", Process.myPid());
        Process.killProcess(Process.myPid());
    }

    @Override
    public void stopAll() {
        // Asks each tracked activity to finish and each marker that is a Service to stop. Markers
        // that are not Services are left alone, and nothing is removed from either list here.
        for (Activity activity : activities) {
            activity.finish();
        }
        for (PluginMarker marker : services) {
            if (marker instanceof Service) {
                ((Service) marker).stopSelf();
            }
        }
    }

    /**
     * Drops the manager's references to the app's activities and services.
     */
    @Override
    public void cleanUp() {
        // With both lists empty, the next suicide call ends the process if enabled is true and
        // neither other flag is set.
        activities.clear();
        services.clear();
        current = null;
    }

    @Override
    public void suicide() {
        log.info("suicide enabled:{} keepAlive:{} selected:{} activities:{} services:{}", enabled, keepAlive,
                wallpaperSelected, activities.size(), services.size());
        // Example: enabled true, keepAlive false, wallpaperSelected false, 0 activities and 1
        // service. Nothing happens until that service's removeListener brings the count to 0 and
        // calls here again.
        if (enabled && !keepAlive && !wallpaperSelected && activities.isEmpty() && services.isEmpty()) {
            forceKill();
        }
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public void setWallpaperSelected(boolean selected) {
        this.wallpaperSelected = selected;
    }
}
