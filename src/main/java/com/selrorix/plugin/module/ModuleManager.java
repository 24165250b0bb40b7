/*
 * Static registry and bootstrap for plugin modules. registerModule stores each module by its
 * module() name. The typed getters look a module up by a fixed name and return a shared no-op
 * module when it is missing or reports that it does not exist, so they never return null.
 * loadModules runs initialize to cache the context, version, metadata types and process name,
 * picks the plugin package with the highest version code, and sets the module config as its
 * listener. All of this state is static and shared across the process.
 */
package com.selrorix.plugin.module;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.card.impl.event.EventService;
import com.selrorix.plugin.module.tools.NoOpModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import panel.Logger;
import panel.LoggerFactory;
import panel.PackagePluginInfo;
import panel.PluginInfo;

public class ModuleManager {
    static Logger log = LoggerFactory.getLogger(ModuleManager.class);
    /**
     * Holds the first context passed to initialize and is never replaced.
     * QuarterNotificationFactory reads the package name from it.
     */
    static Context appContext;

    /**
     * Maps names to modules. Registering a second module under the same name replaces the first.
     */
    private static ConcurrentHashMap<String, Module> moduleMap = new ConcurrentHashMap<String, Module>();

    private static List<Module> moduleList = new ArrayList<Module>();

    /**
     * Returned in place of any module that is missing or reports isExist() false.
     */
    private static NoOpModule noOpModule = new NoOpModule();
    
    /**
     * Read from the release_type manifest metadata by initialize.
     */
    private static String releaseType;
    
    /**
     * Set once from the package's versionName, and null until initialize succeeds.
     */
    private static String versionName;

    /**
     * Starts as DefaultFunctionSwitch. setSwitchProvider ignores null, so this field is never
     * null.
     */
    private static FunctionSwitchProvider switchProvider = new DefaultFunctionSwitch();
    
    /**
     * Filled once by initialize. It stays "unknown" when this pid is not found among the running
     * processes.
     */
    private static String processName;
    
    /**
     * Highest-version plugin found by loadModules, or null. A later package replaces it only when
     * its version code is strictly higher.
     */
    private static PluginInfo currentPlugin;
    
    /**
     * Plugin set explicitly. While it is null, getPlugin asks EventService instead.
     */
    private static IPlugin plugin;
    
    private static final NotificationFactory notificationFactory = new QuarterNotificationFactory();

    /**
     * From the product_type metadata. DefaultFunctionSwitch enables functions unless this equals
     * "release".
     */
    static String productType;

    public static void setSwitchProvider(FunctionSwitchProvider value) {
        if (value != null) {
            switchProvider = value;
        }
    }

    public static IPlugin getPlugin() {
        return plugin != null ? plugin : EventService.getPlugin();
    }
    
    public static void setPlugin(IPlugin value) {
        plugin = value;
    }

    public static PluginInfo getCurrentPlugin() {
        return currentPlugin;
    }

    public static List<Module> getModuleList() {
        return moduleList;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Module> T getModule(String module) {
        // The cast is unchecked, so a wrong type parameter fails with ClassCastException at the
        // caller, not here.
        return (T) moduleMap.get(module);
    }

    public static void registerModule(Module module) {
        // module() supplies the key, so it must return a non-null name, because ConcurrentHashMap
        // rejects null keys with NullPointerException.
        moduleMap.put(module.module(), module);
        log.warn("put module name:{} {}", module.module(), module);
    }

    // falls back to the no-op module when the module is missing or not present
    @SuppressWarnings("unchecked")
    private static <T extends Module> T findModule(String name) {
        Module module = getModule(name);
        // A registered module that reports it does not exist is logged and replaced, just like one
        // that was never registered.
        if (module == null || !module.isExist()) {
            if (module != null) {
                log.warn("module:{} exist:{}", module, module.isExist());
            }
            module = noOpModule;
        }
        return (T) module;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }
    
    public static FunctionSwitchProvider getSwitchProvider() {
        return switchProvider;
    }

    public static String getProcessName() {
        return processName != null ? processName : "unknown";
    }
    
    /**
     * Each typed getter uses a fixed name, which must match what the module's module() returned
     * when it was registered.
     */
    public static WallpaperModule getWallpaperModule() {
        return ModuleManager.findModule("wallpaper");
    }

    public static SuicideModule getSuicideModule() {
        return ModuleManager.findModule("suicide_manager");
    }
    
    public static LockScreenModule getLockScreenModule() {
        return ModuleManager.findModule("lockscreen");
    }

    public static IsolateModule getIsolateModule() {
        return ModuleManager.findModule("isolate");
    }

    public static UiModule getUiModule() {
        return ModuleManager.findModule("ui");
    }

    public static TaskServiceModule getTaskServiceModule() {
        return ModuleManager.findModule("task_service");
    }
    
    public static CashSlideModule getCashSlideModule() {
        return ModuleManager.findModule("cashSlide");
    }
    
    public static AlimamaModule getAlimamaModule() {
        return ModuleManager.findModule("alimama");
    }

    /**
     * Synchronized on the class along with initialize, so concurrent calls cannot interleave their
     * updates to the static fields. moduleConfig must not be null.
     */
    public static synchronized void loadModules(Context context, ModuleConfig moduleConfig) {
        initialize(context);
        moduleConfig.initModule();
        PluginLoader loader = new com.selrorix.plugin.module.abs.AbstractPluginLoader(context) {
            @Override
            public final void loadPackage(Context context, PackageInfo packageInfo, String sourceDir, String publicSourceDir) {
                // The comparison is strict, so on equal version codes, for example 5 and 5, the
                // plugin seen first is kept.
                PluginInfo pluginInfo = new PackagePluginInfo(context, packageInfo, sourceDir, publicSourceDir);
                // keep the plugin with the highest version
                if (currentPlugin == null || currentPlugin.getPluginVersionCode() < pluginInfo.getPluginVersionCode()) {
                    log.warn("load module plugin apk:{}", pluginInfo.getArchivePath());
                    currentPlugin = pluginInfo;
                }
            }
        };

        // MODE_MULTI_PROCESS exists from API 11 (Honeycomb). Older devices use private mode.
        SharedPreferences preferences = context.getSharedPreferences("selrorix_plugin",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        // Archive path stored under this key by an earlier run, or null if there is none.
        String pkgPath = preferences.getString("com.selrorix.plugin.module", null);
        // Plugin directory inside the app's data directory, for example
        // /data/data/<package>/plugin/.
        String dir = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/plugin/";
        Log.d("ModuleFactory", "current_module_path=" + pkgPath + "--dir=" + dir);
        boolean isPlugin = loader.isSamePlugin(dir, "selrorix-sdk-module.apk");
        // The saved path is used only if it exists, the device has run for at least 120000 ms (two
        // minutes) since boot, and isSamePlugin is false. Otherwise installed packages and the
        // plugin directory are scanned.
        if (pkgPath != null && SystemClock.elapsedRealtime() >= 120000L && !isPlugin) {
            // sourceDir is set by hand, so the loader sees the archive path as the package source.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pkgPath, PackageManager.GET_META_DATA);
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package. The
            // load is then skipped and currentPlugin stays null.
            if (packageInfo != null) {
                packageInfo.applicationInfo.sourceDir = pkgPath;
                loader.loadPackageInfo(packageInfo, true);
            }
        } else {
            // Installed packages are scanned before the plugin directory.
            loader.loadInstalledPlugins(context, true);
            loader.scanDirectory(context, dir, true);
            if (currentPlugin != null) {
                String sourcePath = currentPlugin.getArchivePath();
                // Winners under /data/app are not stored. Any other winner's archive path is saved
                // under its plugin name for the next start.
                if (!sourcePath.startsWith("/data/app")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(currentPlugin.getPluginName(), sourcePath);
                    // commit writes synchronously, so the path is stored before loading continues.
                    editor.commit();
                }
            }
        }
        if (currentPlugin != null) {
            // Whichever branch ran, the chosen plugin reports to moduleConfig.
            currentPlugin.setPluginListener(moduleConfig);
        }

    }

    /**
     * Each value is filled only while it is still null, so later calls keep the first results and
     * skip the lookups.
     */
    public static synchronized void initialize(Context context) {
        Log.d("PLUGINDOWNLOAD", "initModule invoke versionName:" + versionName);
        if (appContext == null) {
            appContext = context;
        }
        if (versionName == null) {
            try {
                // If the package name is not found, the error is logged and versionName stays
                // null, so the next call tries again.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
                versionName = info.versionName;

                Bundle metaData = info.applicationInfo.metaData;
                Log.d("PLUGINDOWNLOAD", "initModule invoke metaData:" + metaData);
                // Without metadata productType stays null, which DefaultFunctionSwitch treats as
                // not release.
                if (metaData != null) {
                    productType = metaData.getString("product_type");
                    releaseType = metaData.getString("release_type");
                    Log.d("PLUGINDOWNLOAD", "initModule invoke product_type:" + productType);
                }
            } catch (PackageManager.NameNotFoundException e) {
                log.verbose(e);
            }
        }
        if (processName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Preset so that a missing pid still leaves a non-null name and later calls do not
            // search again.
            processName = "unknown";
            List<ActivityManager.RunningAppProcessInfo> piList = am.getRunningAppProcesses();
            // Matches this process by pid and stops at the first match.
            for (ActivityManager.RunningAppProcessInfo pi : piList) {
                if (pi.pid == pid) {
                    log.info("curProcessName={}", pi.processName);
                    processName = pi.processName;
                    break;
                }
            }

        }
    }

}
