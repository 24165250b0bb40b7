/*
 * Implemented by PackagePluginInfo, which reads these values from the APK's PackageInfo and builds
 * the class loader on first request.
 */
package panel;

import com.selrorix.plugin.module.ModuleConfig;

/**
 * The module plugin package the app loaded: its archive, version and class loader.
 */
public interface PluginInfo {

    /**
     * The package's versionCode.
     */
    int getPluginVersionCode();

    /**
     * The path of the plugin's archive.
     */
    String getArchivePath();

    /**
     * The name the plugin's path is saved under.
     */
    String getPluginName();

    /**
     * The plugin's version name.
     */
    String getVersionName();

    ClassLoader getClassLoader();

    void setPluginListener(ModuleConfig listener);
}
