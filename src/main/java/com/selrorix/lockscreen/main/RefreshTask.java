/*
 * Runs once the lock screen has stayed paused for 3 s: LockScreenController.onPause posts it, and
 * onResume, onStop and unbind cancel it. It treats the page as still on top when the top running
 * task is LockScreenActivity in the status provider's package or any com.android.wallpaper
 * package. In that case it takes the same steps as onBackPressed in isolated curl mode or when no
 * layer consumes back. When the oppo product is enabled the check is skipped and counts as a
 * match.
 */
package com.selrorix.lockscreen.main;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Product;

import java.util.List;

final class RefreshTask implements Runnable {

     final LockScreenController owner;

     RefreshTask(LockScreenController controller){
         this.owner = controller;
     }

    @Override
    public void run() {
        boolean isActionMain;

        owner.log.warn("refreshRunnable");

        if(!Product.oppo.isEnable()) {
            // prepareTopActivityCheck runs before the query, and at most one running task is
            // requested and inspected.
            ModuleProviders.getLockscreenProvider().prepareTopActivityCheck();
            ActivityManager am = (ActivityManager) ModuleProviders.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
            ComponentName cn = info.get(0).topActivity;
            isActionMain = (cn.getPackageName().equals(ModuleProviders.getStatusProvider().getPackageName()) &&
                    "com.selrorix.lockscreen.ui.LockScreenActivity".equals(cn.getClassName())) ||
                    cn.getPackageName().startsWith("com.android.wallpaper");
        }else{
            owner.log.warn("oppo isEnable");
            isActionMain = true;
        }

        // With another activity on top nothing is returned or unlocked.
        if (!isActionMain) {
            owner.log.warn("refreshRunnable not");
        }else{

            if (!ModuleProviders.getLockscreenProvider().isEnable()) {
                owner.log.warn("[onBackPressed()] isIsolateCurlMode [unlock]");
                ModuleProviders.getCurlPageProvider().returnCurWallpaper();
                ModuleProviders.getLockscreenProvider().unlock(null);
            } else {
                owner.log.warn("[onBackPressed()] [returnCurWallpaper]");
                ModuleProviders.getCurlPageProvider().returnCurWallpaper();
            }
        }
    }
}
