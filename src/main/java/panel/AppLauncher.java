/*
 * Static helpers that find and start a package's launcher activity through PackageManager.
 * launchFirstAvailable tries packages in order and stops at the first one that starts. launchApp
 * and hasMainActivity both check that the package is installed and then query MAIN/LAUNCHER
 * activities limited to that package, but only launchApp starts one.
 */
package panel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

import java.util.List;

public class AppLauncher {

    private static Logger logger = LoggerFactory.getLogger(AppLauncher.class);

    /**
     * The unsupported-feature toast appears only when no package in the array could be started; an
     * empty array goes straight to the toast.
     */
    public static void launchFirstAvailable(final Context context, final String[] pkgs) {
        boolean open = false;

        for (int i = 0; i < pkgs.length; ++i) {
            if (launchApp(context, pkgs[i])) {
                open = true;
                break;
            }
        }

        if (!open) {
            Toast.makeText(context, context.getResources().getString(R.string.dont_support_this_feature), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true once startActivity has been called. Returns false if the package is not
     * installed or exposes no launcher activity; both cases are logged by the branches below.
     */
    public static boolean launchApp(final Context context, final String pkg) {
        boolean openApp = false;
        PackageManager manager = context.getPackageManager();

        PackageInfo pi;
        try {
            pi = manager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.info("openApplication[failed][pkg={}]", pkg);
            return false;
        }
        // Look up the package's launcher activity
        Intent resolveIntent = new Intent("android.intent.action.MAIN", (Uri) null);
        resolveIntent.addCategory("android.intent.category.LAUNCHER");
        resolveIntent.setPackage(pi.packageName);
        List resolveinfoList = manager.queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = null;

        // When several launcher activities match, the first one the query returns is used.
        if (resolveinfoList.size() > 0) {
            resolveinfo = (ResolveInfo) resolveinfoList.get(0);
        }

        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            logger.info("openApplication[sus][pkg={}][className={}]", packageName, className);
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName(packageName, className));
            // The intent is started through the module-wide context, not the caller's. NEW_TASK is
            // set because starting an activity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ModuleProviders.getContext().startActivity(intent);
            openApp = true;
        }

        return openApp;
    }

    /**
     * Runs the same lookup as launchApp without starting anything. True means the package is
     * installed and has at least one launcher activity.
     */
    public static boolean hasMainActivity(final Context context, final String pkg) {
        boolean hasMainActivity = false;
        String packageName = null;
        String className = null;
        PackageInfo pi = null;
        PackageManager manager = context.getPackageManager();

        try {
            pi = manager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.info("isHaveMainActivity[failed][pkg={}]", pkg);
            return false;
        }
        Intent resolveIntent = new Intent("android.intent.action.MAIN", (Uri) null);
        resolveIntent.addCategory("android.intent.category.LAUNCHER");
        resolveIntent.setPackage(pi.packageName);
        List resolveinfoList = manager.queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = null;

        if (resolveinfoList.size() > 0) {
            resolveinfo = (ResolveInfo) resolveinfoList.get(0);
        }

        if (resolveinfo != null) {
            packageName = resolveinfo.activityInfo.packageName;
            className = resolveinfo.activityInfo.name;
            logger.info("isHaveMainActivity[sus][pkg={}][className={}]", packageName, className);
            hasMainActivity = true;
        } else {
            logger.info("isHaveMainActivity[failed][pkg={}]", pkg);
        }

        return hasMainActivity;
    }
}
