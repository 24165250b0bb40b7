package com.fenrovel.component.provider;

import android.app.Activity;

import com.selrorix.plugin.module.SuicideModule;

/**
 * The suspension flags are split: isSuspensionShown reports visibility, while isSuspensionEnabled
 * and its setter hold a switch.
 */
public interface SuspensionProvider extends IModuleProvider,SuicideModule {

    boolean isSuspensionShown();

    void showSuspension();

    void hideSuspension();

    void lockSuspension();

    void unlockSuspension();

    void refreshSuspension();

    Activity getSuspensionActivity();

    boolean isSuspensionEnabled();

    void setSuspensionEnabled(boolean flag);

    /**
     * Ends this process at once.
     */
    void forceKill();

    /**
     * Stops the app's services and finishes its activities.
     */
    void stopAll();

    /**
     * Drops what the app keeps in memory.
     */
    void cleanUp();

    /**
     * Ends this process when no activity or service of the app is left and ending is enabled.
     */
    void suicide();

    /**
     * While set, the process is not ended.
     */
    void setKeepAlive(boolean keepAlive);

    /**
     * Marks that the user picked a wallpaper in a preview, so the preview's process is kept.
     */
    void setWallpaperSelected(boolean selected);
}
