/*
 * Finds plugin packages from a given archive, from installed packages or by scanning a directory.
 * loadPackage takes one package together with its source directories.
 */
package com.selrorix.plugin.module;

import android.content.Context;
import android.content.pm.PackageInfo;

public interface PluginLoader {

    public boolean isSamePlugin(String path, String fileName);

    public void loadPackageInfo(PackageInfo packageInfo, boolean persist);

    public void loadInstalledPlugins(Context context, boolean persist);

    public void scanDirectory(Context context, String path, boolean persist);

    public void loadPackage(Context context, PackageInfo packageInfo, String sourceDir, String publicSourceDir);

}
