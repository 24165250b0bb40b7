/*
 * Holds the lock screen module's shared state and hands out the hosts, receivers and pages that
 * the lock screen activity and other modules ask for; subclasses supply how the activity is
 * opened, unlocked and moved back. getLockScreenActivity makes a new activity host and makes it
 * current, handleLockEvent drops it again, and unlock goes to the current host or, without one, to
 * sendUnlock. The state fields are volatile so each read sees the last write from any thread; each
 * write stands alone, with no lock held.
 */
package com.selrorix.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.perference.ModulePreferences;
import com.fenrovel.component.provider.IUIProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.LockscreenProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.FeatureFlags;
import com.fenrovel.component.provider.impl.LockScreenPage;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.lockscreen.main.LockScreenController;
import com.selrorix.lockscreen.main.LockWallpaperManager;
import com.selrorix.lockscreen.receiver.BootReceiverHandler;
import com.selrorix.lockscreen.receiver.MediaReceiverHandler;

import panel.ActivityHost;
import panel.IntentReceiver;
import panel.Logger;
import panel.LoggerFactory;
import panel.ServiceCallbacks;

/**
 * The lock screen module's state and the hosts it hands out. Each lock screen activity gets a new
 * LockScreenActivityModule, which stays the current one until its activity is destroyed; the one
 * LockScreenController is the page every activity shows.
 */
public abstract class LockScreenProviderBase extends AbstractModule implements LockscreenProvider {

    private static Logger log = LoggerFactory.getLogger(LockScreenProviderBase.class);

    /**
     * One controller is returned by both panel getters, so the left and right panels are the same
     * page.
     */
    private final LockScreenController page = new LockScreenController();
    private final LockerServiceHandler serviceHandler = new LockerServiceHandler();
    /**
     * Set by getLockScreenActivity and cleared by handleLockEvent for the same host; a later
     * getLockScreenActivity replaces it without clearing the old one first.
     */
    private volatile LockScreenActivityModule lockScreenModule;
    /**
     * Whether the lock screen is showing. isLockActive, isUnlocked and getBooleanState all read
     * it, and onModuleDestroyed clears it.
     */
    private volatile boolean lockVisible;
    private volatile boolean forceFinish;
    /**
     * Starts true and only setLockEnabled changes it; it is separate from the module's enable flag
     * that refreshLock syncs.
     */
    private volatile boolean lockEnabled = true;

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.lockscreen;
    }

    public abstract void openLockScreenActivity(String paperId, boolean isOpenByNewIntent);

    public abstract String getActivityClassName();

    public abstract boolean sendUnlock(Intent unlockIntent);

    public abstract boolean isKeyguardDisabled();

    public abstract boolean moveLockScreenToBack();

    /**
     * The host of the lock screen activity now open in this process, or null.
     */
    protected final LockScreenActivityModule getLockScreenModule() {
        return lockScreenModule;
    }

    @Override
    public ServiceCallbacks getLockScreenSettings() {
        return serviceHandler;
    }

    @Override
    public ActivityHost getLockScreenActivity() {
        // Each call makes a new host and replaces the current one, so the latest activity to ask
        // is the one that unlock reaches.
        lockScreenModule = new LockScreenActivityModule();
        return lockScreenModule;
    }

    /**
     * No edit-text host exists; the activity then forwards nothing.
     */
    @Override
    public ActivityHost getEditTextDelegate() {
        return null;
    }

    @Override
    public IntentReceiver getUnlockReceiver() {
        return new BootReceiverHandler();
    }

    @Override
    public IntentReceiver getScreenReceiver() {
        return new MediaReceiverHandler();
    }

    @Override
    public ActivityHost getLockScreenExternalDelegate() {
        return new ExternalContainerModule();
    }

    /**
     * Unlocks the lock screen open in this process, or asks the lock screen process to.
     */
    @Override
    public boolean unlock(Intent intent) {
        // Read once into a local, so a handleLockEvent that clears the field between the null
        // check and the call cannot leave a null here.
        LockScreenActivityModule module = lockScreenModule;
        if (module != null) {
            module.unlock(intent);
            return true;
        }
        // No lock screen activity is open in this process, so the subclass passes the unlock on,
        // and its result is returned.
        return sendUnlock(intent);
    }

    /**
     * Detaches the host when it is the current one; true then.
     */
    @Override
    public boolean handleLockEvent(ActivityHost activityHost) {
        // Compared by identity. An old host whose activity is destroyed after a newer one took
        // over leaves the newer one current, and false is returned.
        if (activityHost != null && activityHost == lockScreenModule) {
            lockScreenModule = null;
            return true;
        }
        return false;
    }

    @Override
    public ActivityHost getLockEvent() {
        return lockScreenModule;
    }

    @Override
    public LockScreenPage getLeftPanel() {
        return page;
    }

    @Override
    public LockScreenPage getRightPanel() {
        return page;
    }

    @Override
    public PluginInfo getLockPage() {
        return LockWallpaperManager.getInstance();
    }

    /**
     * The lock screen client's connection to the UI module.
     */
    @Override
    public RemoteServiceConnection getLockConfig() {
        return ModuleProviders.getUIProvider().connect(getContext(), IUIProvider.BinderKey.lock_screen_client);
    }

    /**
     * No flags are kept for the lock view.
     */
    @Override
    public FeatureFlags getLockView() {
        return null;
    }

    /**
     * Shows the lock screen with the wallpaper (null: the current one) when the module is
     * enabled.
     */
    @Override
    public void setLockOption(String paperId, boolean isOpenByNewIntent) {
        log.info("setLockOption paperId:{} enable:{}", paperId, isEnable());
        // openLockScreenActivity is called only while isEnable is true; otherwise the request is
        // dropped after logging.
        if (isEnable()) {
            openLockScreenActivity(paperId, isOpenByNewIntent);
        }
    }

    @Override
    public void showLockscreen() {
        // Unlike setLockOption, this opens the lock screen without checking isEnable, and always
        // with the current wallpaper.
        openLockScreenActivity(WallpaperSetting.getWallpaper(), false);
    }

    @Override
    public void hideLockscreen() {
        // Passes a null intent, which unlock hands as is to the current host or to sendUnlock.
        unlock(null);
    }

    /**
     * Takes the enabled flag kept in the module preferences, which the other processes write.
     */
    @Override
    public void refreshLock() {
        // The preference decides. The module's flag is written only when it differs: with the
        // preference false and the flag true, the flag becomes false.
        boolean enable = ModulePreferences.getInstance().isModuleEnabled(moduleName());
        if (enable != moduleName().isEnable()) {
            moduleName().setEnable(enable);
        }
    }

    @Override
    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive is true while the device is ready for interaction, which includes while
        // the screen is on.
        return powerManager.isInteractive();
    }

    @Override
    public Boolean getBooleanState() {
        return Boolean.valueOf(lockVisible);
    }

    @Override
    public boolean isLockActive() {
        return lockVisible;
    }

    @Override
    public boolean isUnlocked() {
        return !lockVisible;
    }

    @Override
    public void setLockVisible(boolean visible) {
        lockVisible = visible;
    }

    @Override
    public boolean isLockEnabled() {
        return lockEnabled;
    }

    @Override
    public void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    @Override
    public boolean isForceFinish() {
        return forceFinish;
    }

    @Override
    public void setForceFinish(boolean forceFinish) {
        this.forceFinish = forceFinish;
    }

    /**
     * The folder of the current wallpaper's files.
     */
    @Override
    public String getWallpaperPath() {
        // The path is the sdcard data path joined with "wallpaper/" plus the id: with wallpaper id
        // X, the folder is wallpaper/X under that path.
        return FileUtil.joinPath(FileUtil.getSdcardDataPath(), "wallpaper/" + WallpaperSetting.getWallpaper());
    }

    @Override
    public void onModuleDestroyed() {
        log.info("onModuleDestroyed");
        // Only visibility is reset; the current host and the other flags keep their values.
        lockVisible = false;
    }

    /**
     * The store opens over the lock screen, so the lock screen is unlocked first.
     */
    @Override
    public void onGotoStore() {
        unlock(null);
    }

    /**
     * The containers detach the card's view from its old parent themselves; nothing more is
     * needed here.
     */
    @Override
    public void prepareCardView() {
        log.info("prepareCardView");
    }

    /**
     * The running tasks are read as they are; nothing is noted beforehand.
     */
    @Override
    public void prepareTopActivityCheck() {
        log.info("prepareTopActivityCheck");
    }
}
