/*
 * Drives the lock screen activity. onCreate makes the window full screen and shown over the
 * keyguard, binds the left panel's view as content, and records once whether the lock screen is
 * attached. The lifecycle callbacks forward to the provider's right panel, switch lock visibility
 * and home-key watching, and bind or unbind the remote connection when attached. Key presses
 * become action maps for the cross provider, and back plus volume down held together force an
 * unlock. unlock works on a background executor and either finishes the activity or moves its task
 * back, launching home first when no other task runs.
 */
package com.selrorix.lockscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenrovel.common.data.simple.util.SimpleMap;
import com.fenrovel.common.phone.util.PerformanceTimer;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.LockscreenPreferences;
import com.fenrovel.component.perference.SelrorixPluginVersionPreference;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.component.provider.impl.LockScreenPage;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.planting.utils.StartupUtil;
import com.fenrovel.planting.utils.PackageUtil;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.Product;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.module.abs.ActivityModuleBase;

import java.util.List;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;
import panel.WatchServiceBridge;

public class LockScreenActivityModule extends ActivityModuleBase {

    private Logger logger = LoggerFactory.getLogger(LockScreenActivityModule.class);
    /**
     * Refreshed from isUserDefineUnlock on each onResume; when false the back plus volume-down
     * chord does nothing.
     */
    private boolean unlockEnabled = true;
    /**
     * Set on key down and cleared on key up of the same key; together with backPressed it tracks
     * whether both keys are held at once.
     */
    private boolean volumeDownPressed = false;
    private boolean backPressed = false;
    /**
     * True from onPause until onResume; unlock logs its type only while this is false.
     */
    private boolean paused = false;
    /**
     * Taken from the paper_id extra, otherwise from the current wallpaper; onStop clears it so the
     * next onStart chooses again.
     */
    private String wallpaperId;

    /**
     * Assigned only in onCreate when attached, so for an unattached lock screen the bind and
     * unbind in onResume and onPause are skipped.
     */
    private RemoteServiceConnection clientEventRegistrar;
    private HomeKeyWatcher homeKeyWatcher;
    /**
     * Set by onCreate and onNewIntent and cleared by onResume; it is only logged.
     */
    private boolean newIntent;
    private Handler homeKeyHandler = new HomeKeyHandler(this);
    /**
     * Captured once in onCreate; onResume and unlock compare a fresh isLockScreenAttached result
     * against it.
     */
    private boolean attached;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        PerformanceTimer.start();

        newIntent = true;

        logger.info("[locker-activity] [created]");
        paused = false;

        // StartupUtil.prepare runs on the shared executor instead of delaying creation.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                StartupUtil.prepare();
            }
        });

        ModuleProviders.getLockscreenProvider().refreshLock();

        Activity activity = getActivity();

        // Computed before the theme and remote connection are chosen, because both depend on it.
        attached = LockScreenActivityModule.isLockScreenAttached(activity.getApplicationContext());

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD let this window appear above the system
        // keyguard.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Android requires requestWindowFeature before content is added, so it comes ahead of
        // setContentView below.
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (attached) {
            activity.setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
            clientEventRegistrar = ModuleProviders.getLockscreenProvider().getLockConfig();
        }

        logger.warn("============= show 1");
        // attach the lock screen content
        String paperId = activity.getIntent().getStringExtra("paper_id");
        LockScreenPage page = ModuleProviders.getLockscreenProvider().getLeftPanel();
        ((FragmentActivity) activity).getSupportFragmentManager();

        // paper_id is null when the intent has no such extra, and the attached flag is passed
        // along.
        View content = page.bindView(ModuleProviders.getContext(), attached, paperId);

        logger.warn("============= show 2");
        if (null != content) {
            // A view still held by a parent must be detached first, or setContentView throws
            // IllegalStateException.
            if (null != content.getParent()) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            activity.setContentView(content);
        }

        logger.warn("============= show 3");
        // On the telecom product the lock screen service is told this activity opened, by a
        // broadcast with the package name and an activity start.
        if (Product.telecom.isEnable()) {
            // notify the lock screen service that this activity is open.
            Intent intentOpen = new Intent();
            intentOpen.setAction("ki.tp.action.broadcast.LOCKSERVICE");
            intentOpen.putExtra("packageName", getActivity().getPackageName());
            IntentUtil.sendBroadcast(intentOpen);

            Intent intent = new Intent();
            intent.setAction("com.tele.lockscreenservice.open");
            IntentUtil.startActivity(intent);
        }

        homeKeyWatcher = new HomeKeyWatcher(getActivity());
        // Home counts as an unlock: the type is logged, then the page handles home.
        homeKeyWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public final void onHomePressed() {
                IUaMap map = UaTracker.createUaMap().append("ua_action", "unlock_home");
                map.append("id", WallpaperSetting.getWallpaper());
                UaTracker.log(UaEvent.lockscreen_unlock_type, map);

                logger.info("onHomePressed prepared stopShake");
                ModuleProviders.getLockscreenProvider().getRightPanel().onHomeDown();
            }
        });
        logger.info("[locker-activity] [total] [spend] [{}]", PerformanceTimer.elapsed());
        logger.info("[onCreate costTime:{}]", PerformanceTimer.elapsed());

        // Runs only on the first creation. wallpaperId falls back from the paper_id extra to the
        // current wallpaper to "-1". use_lockscreen is logged once, and then the preference is set
        // so later creations skip this.
        if (!LockscreenPreferences.getInstance().isFirstSetLockscreen()) {
            wallpaperId = getActivity().getIntent().getStringExtra("paper_id");
            if (wallpaperId == null) {
                wallpaperId = WallpaperSetting.getWallpaper();
            }
            if (wallpaperId == null) {
                wallpaperId = "-1";
            }
            logger.warn("onCreate intent wallpaperId is {}", wallpaperId);
            IUaMap map = UaTracker.createUaMap();
            map.append("id", wallpaperId);
            UaTracker.log(UaEvent.use_lockscreen, map);
            LockscreenPreferences.getInstance().setFirstSetLockscreen();
        }

        // On coolpad the bridge is set up and homeKeyHandler registered; that handler registers
        // itself again on each message.
        if (Product.coolpad.isEnable()) {
            WatchServiceBridge.init(this.getActivity());
            WatchServiceBridge.register(this.getActivity(), homeKeyHandler);
        }

    }

    @Override
    public final void onDestroy() {
        logger.info("[locker-activity] [onDestroy]");
        // Suspension is turned off first and turned back on only when handleLockEvent accepts this
        // module; otherwise it stays off.
        ModuleProviders.getSuicideManagerProvider().setSuspensionEnabled(false);
        ModuleProviders.getLockscreenProvider().refreshLock();
        if (ModuleProviders.getLockscreenProvider().handleLockEvent(this)) {
            if (ModuleProviders.getLockscreenProvider().getRightPanel() != null) {
                ModuleProviders.getLockscreenProvider().getRightPanel().unbind();
            }
            ModuleProviders.getLockscreenProvider().onModuleDestroyed();
            ModuleProviders.getSuicideManagerProvider().setSuspensionEnabled(true);
        }
        if (Product.coolpad.isEnable()) {
            WatchServiceBridge.unregister(getActivity());
        }
    }

    @Override
    public final void onRestart() {
        logger.warn("onRestart");
    }

    @Override
    public final void onStop() {
        logger.info("[locker-activity] [onStop]");
        // Cleared so the next onStart takes the extra or the current wallpaper rather than a stale
        // id.
        wallpaperId = null;

        // lock screen timing: end time.
        IUaMap map = UaTracker.createUaMap().append("id", WallpaperSetting.getWallpaper());
        // Pairs with the lockscreen_timing event logged in onStart.
        UaTracker.logEndTime(UaEvent.lockscreen_timing, map);

        ModuleProviders.getLockscreenProvider().getRightPanel().onStop();
        // onHomeDown also runs here only when the provider's current lock event is this module.
        if (ModuleProviders.getLockscreenProvider().getLockEvent() == this) {
            ModuleProviders.getLockscreenProvider().getRightPanel().onHomeDown();
        }
    }

    @Override
    public final boolean onBackPressed() {
        logger.warn("[onBackPressed()]");
        ModuleProviders.getLockscreenProvider().getRightPanel().onBackPressed();
        // Always returns true after the right panel has handled back.
        return true;
    }

    @Override
    public final void onStart() {
        logger.warn("onStart");
        ModuleProviders.getLockscreenProvider().refreshLock();

        String paperId = WallpaperSetting.getWallpaper();

        IUaMap map = UaTracker.createUaMap().append("id", paperId);

        UaTracker.log(UaEvent.lockscreen_timing, map, true);

        // The paper_id extra wins, and without it an earlier wallpaperId is kept. For example,
        // with no extra and a stored "7" the id stays "7"; after onStop cleared it, the current
        // wallpaper is used.
        String ppid = getActivity().getIntent().getStringExtra("paper_id");
        if (ppid != null) {
            wallpaperId = ppid;
        } else {
            if (wallpaperId == null) {
                wallpaperId = paperId;
            }
        }

        ModuleProviders.getNotificationProvider().setWallpaperId(wallpaperId);
    }

    @Override
    public final void onPause() {
        logger.info("[locker-activity] [pause]");
        PerformanceTimer.start();
        paused = true;
        ModuleProviders.getLockscreenProvider().setLockVisible(false);
        ModuleProviders.getLockscreenProvider().refreshLock();
        // Pairs with startWatch in onResume, so home presses are watched only while resumed.
        homeKeyWatcher.stopWatch();

        // client unregister event.
        if (clientEventRegistrar != null && clientEventRegistrar.isConnected()) {
            try {
                logger.info("onPause(.) clientUnregisterEvent");
                clientEventRegistrar.unbindService();
            } catch (Exception e) {
                logger.verbose(e);
            }
        }

        ModuleProviders.getLockscreenProvider().getRightPanel().onPause();
        logger.warn("on Pause use time:{}", PerformanceTimer.elapsed());
    }

    @Override
    public final void onResume() {

        logger.info("[locker-activity] [resume]");
        PerformanceTimer.start();
        logger.warn("onResume intent paper_id is {} isNewIntent:{}", wallpaperId, newIntent);
        newIntent = false;

        ModuleProviders.getLockscreenProvider().getRightPanel().onResume();

        paused = false;
        ModuleProviders.getLockscreenProvider().setLockVisible(true);
        ModuleProviders.getSuicideManagerProvider().setSuspensionEnabled(true);
        ModuleProviders.getLockscreenProvider().refreshLock();

        homeKeyWatcher.startWatch();

        // Reread on each resume so a changed preference applies to the next key chord.
        unlockEnabled = LockscreenPreferences.getInstance().isUserDefineUnlock();

        // client register event.
        if (clientEventRegistrar != null && clientEventRegistrar.isConnected()) {
            try {
                logger.info("onResume() clientRegisterEvent");
                clientEventRegistrar.bindService();

            } catch (Exception e) {
                logger.verbose(e);
            }
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ModuleProviders.getUserProvider().onLockScreenShown();
            }
        });

        // finish the activity when it was attached at creation but no longer is.
        Activity activity = getActivity();
        boolean currentAttached = LockScreenActivityModule.isLockScreenAttached(activity.getApplicationContext());

        logger.warn("currentAttach:{} attach:{}", currentAttached, attached);
        // Finishes only when the lock screen was attached at creation and no longer is; going from
        // unattached to attached leaves the activity open.
        if (currentAttached != attached) {
            if (attached) {
                getActivity().finish();
            }
        }

        if (Product.coolpad.isEnable()) {
            // Coolpad only: writes the home-key test setting.
            WatchServiceBridge.putSetting("yulong.homekey.test.enable", "1");

        }

        logger.warn("on Resume use time:{}", PerformanceTimer.elapsed());
    }

    @Override
    public final void onNewIntent(Intent intent) {

        newIntent = true;
        // The old paper_id is read before setIntent replaces the intent and is used only for
        // logging.
        String oldPaperId = getActivity().getIntent().getStringExtra("paper_id");
        getActivity().setIntent(intent);
        String newPaperId = getActivity().getIntent().getStringExtra("paper_id");

        String currentPaperId = WallpaperSetting.getWallpaper();

        // Unlike onStart, a missing extra here replaces wallpaperId with the current wallpaper
        // rather than keeping the earlier id.
        if (newPaperId != null) {
            wallpaperId = newPaperId;
        } else {
            wallpaperId = currentPaperId;
        }

        ModuleProviders.getLockscreenProvider().getRightPanel().onNewIntent(wallpaperId);

        logger.info("onNewIntent onepaperid:{} twopaperid:{}", oldPaperId, newPaperId);
    }

    @Override
    public final boolean dispatchKeyDown(int keyCode) {
        ModuleProviders.getLockscreenProvider().refreshLock();
        // Back, volume up, volume down and menu each send an on_key_down "key" action whose value
        // names the key; other key codes send nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IActionMap actionMap = ActionCreator.createActionMap();
            actionMap.setEvent(EnumUtil.Event.on_key_down.name());
            actionMap.setAction("key");
            actionMap.put("value", ActionCreator.createStringAction("key_back"));
            ModuleProviders.getCrossProvider().setAction(actionMap);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            IActionMap actionMap = ActionCreator.createActionMap();
            actionMap.setEvent(EnumUtil.Event.on_key_down.name());
            actionMap.setAction("key");
            actionMap.put("value", ActionCreator.createStringAction("key_volume_up"));
            ModuleProviders.getCrossProvider().setAction(actionMap);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            IActionMap actionMap = ActionCreator.createActionMap();
            actionMap.setEvent(EnumUtil.Event.on_key_down.name());
            actionMap.setAction("key");
            actionMap.put("value", ActionCreator.createStringAction("key_volume_down"));
            ModuleProviders.getCrossProvider().setAction(actionMap);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            IActionMap actionMap = ActionCreator.createActionMap();
            actionMap.setEvent(EnumUtil.Event.on_key_down.name());
            actionMap.setAction("key");
            actionMap.put("value", ActionCreator.createStringAction("key_menu"));
            ModuleProviders.getCrossProvider().setAction(actionMap);
        }

        boolean isUnlock = false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDownPressed = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }

        // back + volume down held together force the unlock
        if (backPressed && volumeDownPressed && unlockEnabled) {
            Intent intent = new Intent("action.com.selrorix.lockscreen");
            intent.setPackage(ModuleProviders.getContext().getPackageName());
            intent.putExtra("status", true);
            intent.putExtra("type", "force_unlock");
            unlock(intent);

            ModuleProviders.getLockscreenProvider().getRightPanel().onHomeDown();
            homeKeyWatcher.stopWatch();
            ModuleProviders.getLockscreenProvider().setLockVisible(false);
            isUnlock = true;
        }

        return isUnlock;
    }

    @Override
    public final boolean dispatchKeyUp(int keyCode) {
        ModuleProviders.getLockscreenProvider().refreshLock();
        boolean isUnlock = false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDownPressed = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = false;
        }

        // Only clears chord flags; it always returns false.
        return isUnlock;
    }

    /**
     * Works on the executor. unlockType stays "unlock" unless this is the lockscreen process, the
     * module isn't paused and the intent has a non-empty "type". The activity finishes when the
     * type isn't "unlock", attachment changed since onCreate, or force finish is set; otherwise
     * its task moves back. For example, the key chord's "force_unlock" type always finishes.
     */
    public final void unlock(final Intent intent) {

        // run the unlock in the background.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                String unlockType = "unlock";
                if (ModuleProviders.getStatusProvider().getProcessType() == IStatusProvider.PROCESS_TYPE.lockscreen) {
                    if (!paused && intent != null && !StringUtil.isEmpty(intent.getStringExtra("type"))) {

                        unlockType = intent.getStringExtra("type");
                        IUaMap map = UaTracker.createUaMap();
                        map.append("ua_action", unlockType);
                        map.append("id", WallpaperSetting.getWallpaper());
                        UaTracker.log(UaEvent.lockscreen_unlock_type, map);
                    }
                }
                logger.info("[statistic] [{}] [{}] [{}]", "lockscreen_unlock_" + unlockType, "1", WallpaperSetting.getWallpaper());

                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // recordUnlock is queued as its own task so it does not hold up finishing
                        // or moving back.
                        ModuleProviders.getUserProvider().recordUnlock();
                    }
                });

                ModuleProviders.getLockscreenProvider().refreshLock();

                Activity activity = getActivity();
                boolean currentAttached = LockScreenActivityModule.isLockScreenAttached(activity.getApplicationContext());
                logger.warn("currentAttach:{} attach:{} type:{}", currentAttached, attached, unlockType);

                boolean isForceFinish = ModuleProviders.getLockscreenProvider().isForceFinish();
                logger.warn("unlock isForceFinish={}", isForceFinish);

                if (!"unlock".equals(unlockType) || currentAttached != attached || isForceFinish) {
                    activity.finish();
                    // The flag is reset after use so the next plain unlock moves the task back
                    // instead of finishing.
                    ModuleProviders.getLockscreenProvider().setForceFinish(false);
                    logger.warn("activity finish");

                } else {
                    List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) activity
                            .getSystemService(Context.ACTIVITY_SERVICE))
                            .getRunningTasks(2);
                    logger.info("RunningTaskInfoList size:{}", list.size());
                    // At most one running task means no other task sits behind the lock screen, so
                    // home is launched before the task moves back.
                    if ((list == null) || (list.size() <= 1)) {
                        logger.info("HOME needed!!!");
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        IntentUtil.startActivity(homeIntent);
                    }

                    activity.moveTaskToBack(true);
                    logger.warn("activity moveTaskToBack");
                }
            }
        });

    }

    /**
     * True only when a live wallpaper runs, lock screen and wallpaper are not independent, and
     * each queued card plugin's stored version equals its own. The stored value defaults to the
     * plugin's version, so a missing entry matches, and a null queue counts as attached. Example:
     * plugin version 5 with stored 4 returns false. The do/while(false) is only a block that break
     * can leave.
     */
    private static boolean isLockScreenAttached(Context context) {
        boolean attached = false;

        if (PackageUtil.isLiveWallpaperRunning(context)) {
            if (!Function.lock_screen_and_wallpaper_independent.isEnable()) {
                SimpleMap<CardPlugin> cardPlugin = ModuleProviders.getPluginProvider().getCardQueue();
                do {
                    if (null == cardPlugin) {
                        break;
                    }

                    SelrorixPluginVersionPreference selrorixPluginVersionPreference = SelrorixPluginVersionPreference.getInstance();
                    for (CardPlugin plugin : cardPlugin.getList()) {
                        int targetVersionCode = selrorixPluginVersionPreference.getInt(plugin.getPackageName(), plugin.getVersion());

                        if (targetVersionCode != plugin.getVersion()) {
                            return false;
                        }
                    }
                } while (false);
                attached = true;
            }
        }

        return attached;
    }

}
