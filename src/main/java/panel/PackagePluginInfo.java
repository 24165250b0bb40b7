/*
 * Exposes an installed plugin APK's PackageInfo through PluginInfo. Version, name and archive path
 * are read straight from it, and getClassLoader builds a DexClassLoader over the archive once,
 * using the given optimized-dex and native-library folders and the application's class loader as
 * parent.
 */
package panel;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selrorix.plugin.module.ModuleConfig;

import dalvik.system.DexClassLoader;

/**
 * A module plugin loaded from an APK. Its classes come from a DexClassLoader over the archive,
 * made on first use.
 */
public final class PackagePluginInfo implements PluginInfo {

    private final Context context;
    private final PackageInfo packageInfo;
    private final String dexDir;
    private final String libDir;
    /**
     * Null until the first getClassLoader call; the synchronized getter makes sure only one loader
     * is ever built.
     */
    private ClassLoader classLoader;
    private ModuleConfig listener;

    public PackagePluginInfo(Context context, PackageInfo packageInfo, String dexDir, String libDir) {
        this.context = context;
        this.packageInfo = packageInfo;
        this.dexDir = dexDir;
        this.libDir = libDir;
    }

    @Override
    public int getPluginVersionCode() {
        return packageInfo.versionCode;
    }

    @Override
    public String getArchivePath() {
        return packageInfo.applicationInfo.sourceDir;
    }

    @Override
    public String getPluginName() {
        return packageInfo.packageName;
    }

    @Override
    public String getVersionName() {
        return packageInfo.versionName;
    }

    @Override
    public synchronized ClassLoader getClassLoader() {
        if (classLoader == null) {
            // With the application class loader as parent, plugin classes can resolve the app's
            // shared types.
            classLoader = new DexClassLoader(getArchivePath(), dexDir, libDir, context.getApplicationContext()
                    .getClassLoader());
        }
        return classLoader;
    }

    @Override
    public void setPluginListener(ModuleConfig listener) {
        this.listener = listener;
    }
}
