/*
 * Lock screen module provider that manages the system keyguard and launches the lock screen
 * activity. onCreate registers the phone receiver. onStart registers the event listener, checks
 * the keyguard and opens the activity for a paper_id. onStop unregisters, drops a pending recheck
 * and posts a keyguard re-enable. Keyguard work after a delay runs through a main-looper handler:
 * message 100 rechecks the keyguard 3000 ms later, and message 101 re-enables it. Operations from
 * other processes arrive in receiveSyncModule and are chosen by name.
 */
package com.selrorix.lockscreen;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.util.function.Product;
import com.selrorix.lockscreen.receiver.PhoneBroadcastReceiver;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.List;

import panel.KeyguardDisabler;
import panel.Logger;
import panel.LoggerFactory;

public class LockScreenProvider extends LockScreenProviderBase {

    private final LockScreenEventListener eventListener;
    private Logger logger;
    private PhoneBroadcastReceiver phoneReceiver;
    private Handler handler;

    public LockScreenProvider() {
        logger = LoggerFactory.getLogger(LockScreenProvider.class);
        eventListener = new LockScreenEventListener();
        phoneReceiver = new PhoneBroadcastReceiver();
        // Built on the main looper, so handleLockScreenMessage always runs on the main thread.
        handler = new ProviderHandler(this, Looper.getMainLooper());
    }

    // 100: recheck the system keyguard, 101: re-enable the keyguard
    protected final void handleLockScreenMessage(Message message) {
        // Example: the keyguard is locked when checked, so 100 arrives 3000 ms later. If it is no
        // longer locked it is disabled; if still locked nothing more is scheduled.
        if (message.what == 100) {
            boolean isSystemKeyguard = KeyguardDisabler.isKeyguardLocked(ModuleProviders.getContext());
            logger.info("refreshModuleStatus_isSystemKeyguard={} after 3 second.", isSystemKeyguard);
            if (!isSystemKeyguard) {
                KeyguardDisabler.disableKeyguard(ModuleProviders.getContext());
            }
        } else if (message.what == 101) {
            logger.info("MSG_REENABLE_KEYGUARD");
            KeyguardDisabler.reenableKeyguard();
        }
    }

    @Override
    protected void onDestroy() {

        phoneReceiver.unregister(getContext());
        super.onDestroy();
    }

    @Override
    protected void onCreate() {
        logger.info("LockScreenProvider on onCreate");
        super.onCreate();
        phoneReceiver.register(getContext());

        // On lenovo the module starts here when enabled, since onStart never opens the activity
        // for that product.
        if (Product.lenovo.isEnable() && isEnable()) {
            startModule();
        }
    }

    @Override
    protected void onStart(Intent intent) {
        logger.info("LockScreenProvider on start");
        super.onStart(intent);

        eventListener.register(getContext());
        checkSystemKeyguard();
        String paperId = intent != null ? intent.getStringExtra("paper_id") : null;

        // Under these product flags onStart never opens the activity; otherwise the intent must
        // also carry paper_id. A restart of the locker service starts the module with no intent.
        if (!Product.lenovo.isEnable() && !Product.huawei.isEnable() && !Product.mx_lockscreen.isEnable() && paperId != null) {
            openLockScreenActivity(paperId, false);
        }
    }

    private void checkSystemKeyguard() {
        boolean isSystemKeyguard = KeyguardDisabler.isKeyguardLocked(ModuleProviders.getContext());
        logger.info("isSystemKeyguard={}", isSystemKeyguard);
        if (!isSystemKeyguard) {
            KeyguardDisabler.disableKeyguard(ModuleProviders.getContext());
        } else {
            // A locked keyguard is not disabled now; it is rechecked once through message 100
            // after 3000 ms.
            Message message = Message.obtain(handler, 100);
            handler.sendMessageDelayed(message, 3000);
        }
    }

    @Override
    protected void onStop() {
        logger.info("onStop");
        // Outside the lockscreen process this asks that process to stop its provider; there
        // receiveSyncModule calls onStop.
        if (ModuleProviders.getStatusProvider().getProcessType() != IStatusProvider.PROCESS_TYPE.lockscreen) {
            sendSyncModule(null, IModuleProvider.MODULE_METHOD.sync_process, IStatusProvider.PROCESS_TYPE.lockscreen, "finish_lockscreen_provider");
        }

        super.onStop();

        eventListener.unregister(ModuleProviders.getContext());
        // A pending 100 is removed so a late recheck can't disable the keyguard after stop, then
        // 101 re-enables it.
        handler.removeMessages(100);
        Message message = Message.obtain(handler, 101);
        handler.sendMessage(message);
    }

    @Override
    public final void openLockScreenActivity(String paperId, boolean isOpenByNewIntent) {
        // Opening for a new intent skips the keyguard check.
        if (!isOpenByNewIntent) {
            checkSystemKeyguard();
        }
        Intent intent = new Intent();
        logger.info("[selrorix openLockScreenActivity] paper_id:{}", paperId);
        intent.putExtra("paper_id", paperId);
        intent.putExtra("operation", "open_activity");
        intent.setClassName(getContext(), "com.selrorix.lockscreen.ui.LockScreenActivity");
        intent.addCategory("com.selrorix.intent.category.PREVIEW");
        // FLAG_ACTIVITY_NEW_TASK is needed for it is started from non Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The class name and package make the intent explicit to this app's LockScreenActivity.
        intent.setPackage(ModuleProviders.getContext().getPackageName());
        IntentUtil.startActivity(intent);

        logger.info("[selrorix servcie] [lock screen activity start]");
    }

    @Override
    public final String getActivityClassName() {
        return "com.selrorix.lockscreen.ui.LockScreenActivity";
    }

    @Override
    public final boolean sendUnlock(Intent unlockIntent) {
        sendSyncModule(unlockIntent, IModuleProvider.MODULE_METHOD.sync_process, IStatusProvider.PROCESS_TYPE.lockscreen, "unlock");
        // The unlock is sent whatever happens; the result only says whether a lock screen module
        // exists in this process.
        return getLockScreenModule() != null;
    }

    @Override
    public final boolean isKeyguardDisabled() {
        return false;
    }

    @Override
    public void receiveSyncModule(Intent intent, String sender, String operation) {
        logger.info("receiveSyncModule_operation={}", operation);
        // Outside the lockscreen process this operation matches none of the branches and goes to
        // the base class.
        if ("push_flash_props_show".equals(operation) && ModuleProviders.getStatusProvider().getProcessType() == IStatusProvider.PROCESS_TYPE.lockscreen) {
            IActionMap actionMap = (IActionMap) intent.getParcelableExtra("action_map");
            ModuleProviders.getNotificationProvider().showFlashProps(actionMap);
        } else if ("unlock".equals(operation)) {
            String module = ModuleProviders.getStatusProvider().getHostProcess();
            // Without a module in this process the unlock is only logged and dropped.
            if (getLockScreenModule() != null) {
                logger.error("[unlock()] [LockScreenActivity is not null!]" + module);
                getLockScreenModule().unlock(intent);
            } else {
                logger.error("[unlock()] [LockScreenActivity is null!]" + module);
            }
        } else if ("finish_lockscreen_provider".equals(operation)) {
            onStop();
        } else if ("force_finish_lockscreen".equals(operation)) {
            // isForce defaults to false; unlock reads the flag through isForceFinish.
            boolean isForce = intent.getBooleanExtra("isForce", false);
            setForceFinish(isForce);
        } else {
            super.receiveSyncModule(intent, sender, operation);
        }
    }

    @Override
    public final boolean moveLockScreenToBack() {
        boolean isTop = false;
        Context context = getContext();
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager
                .getRunningTasks(2);

        // Only the topmost running task is checked; the task moves back only when its top activity
        // is LockScreenActivity from this package.
        ComponentName cn = recentTasks.get(0).topActivity;
        String clzName = cn == null ? null : cn.getClassName();
        String packageName = cn == null ? null : cn.getPackageName();

        logger.warn("isTopActivity getClassName:{},getPackageName:{}",
                clzName, packageName);
        if (cn != null && cn.getPackageName().equals(context.getPackageName())
                && cn.getClassName().equals("com.selrorix.lockscreen.ui.LockScreenActivity")) {
            isTop = true;
            getLockScreenModule().getActivity().moveTaskToBack(true);
        } else {
            isTop = false;
        }
        return isTop;
    }

}
