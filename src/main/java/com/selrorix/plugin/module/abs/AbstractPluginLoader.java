/*
 * Finds plugin packages in two ways: installed apps that answer a shared service action, or .apk
 * files anywhere under a directory tree. Each one becomes a PackageInfo that is handed to
 * loadPackageInfo. That method builds a working folder per process and version, Resources backed
 * by the plugin's own APK, and a wrapped Context that serves them. It then passes them to the
 * subclass's loadPackage. isSamePlugin separately copies a bundled plugin out of the app assets
 * when the recorded version differs or the file is missing.
 */
package com.selrorix.plugin.module.abs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import com.selrorix.plugin.module.ModuleManager;
import com.selrorix.plugin.module.PluginLoader;
import com.selrorix.plugin.module.tools.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

import panel.Logger;
import panel.LoggerFactory;

public abstract class AbstractPluginLoader implements PluginLoader {

	private final Logger logger = LoggerFactory.getLogger(AbstractPluginLoader.class);

	/**
	 * Host context behind the plugin folder, base resources, preferences and every plugin context;
	 * the ctx arguments are used only for package queries and the host package name.
	 */
	private final Context context;

	public AbstractPluginLoader(Context context) {
		this.context = context;
	}

	@Override
	public final void loadInstalledPlugins(Context ctx, boolean isCreate) {
		// 从应用安装列表中读取
		PackageManager manager = ctx.getPackageManager();

		// Every service answering this action is a candidate, and GET_META_DATA makes each
		// package's meta-data available later.
		List<ResolveInfo> rInfos = manager.queryIntentServices(new Intent(
				"com.selrorix.plugin.card"), PackageManager.GET_META_DATA);
		for (ResolveInfo info : rInfos) {
			try {
				String pluginPackage = info.serviceInfo.packageName;
				// A package is loaded only when its signature matches the host app's; any other
				// result skips it with a warning.
				if (manager.checkSignatures(ctx.getPackageName(),
						pluginPackage) != PackageManager.SIGNATURE_MATCH) {
					logger.warn("plugin signature mismatch:{}", pluginPackage);
					continue;
				}
				PackageInfo pg = manager.getPackageInfo(
						pluginPackage,
						PackageManager.GET_META_DATA);

				loadPackageInfo(pg, isCreate);

			} catch (Exception e) {
				// A failure in one package is logged and the loop moves on to the next service.
				logger.verbose(e);
			}
		}
	}

	@Override
	public final void scanDirectory(Context ctx, String path, boolean isCreate) {
		PackageManager manager = ctx.getPackageManager();

		scanDirectory(new File(path), ctx, manager, isCreate);
	}

	/**
	 * Depth-first walk in which .apk files are parsed in place, subfolders are recursed and other
	 * files are ignored; listFiles returns null for a missing or unreadable folder, so that folder
	 * contributes nothing.
	 */
	private void scanDirectory(File path, Context ctx, PackageManager manager,
			boolean isCreate) {

		File[] files = path.listFiles();

		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".apk")) {
					String apk = file.getAbsolutePath();
					logger.warn("apk:{} length:{}", apk, file.length());
					PackageInfo pg = manager.getPackageArchiveInfo(apk,
							PackageManager.GET_META_DATA);

					if (pg != null) {
						// The archive's own path is stored as sourceDir because addAssetPath and
						// getPackageResourcePath below both read it.
						pg.applicationInfo.sourceDir = apk;
						loadPackageInfo(pg, isCreate);
					}

				} else if (file.isDirectory()) {
					scanDirectory(file, ctx, manager, isCreate);
				}
			}
		}
	}

	@Override
	public final void loadPackageInfo(PackageInfo pg, boolean isCreate) {
		if (pg != null) {
			String packageName = pg.packageName;

			try {

				File dir = context.getDir("plugin", Context.MODE_PRIVATE);

				String pluginDir = dir.getAbsolutePath();

				int versionCode = pg.versionCode;

				String process = ModuleManager.getProcessName();

				// For package a.b with versionCode 3 in process p this gives <plugin
				// dir>/p/a.b_3/, so each process and version keeps separate dex and lib folders.
				pluginDir = pluginDir + "/" + process + "/" + packageName + "_"
						+ versionCode + "/";

				File dexFile = new File(pluginDir + "dex/");
				dexFile.mkdirs();
				File libFile = new File(pluginDir + "lib/");
				libFile.mkdirs();

				// A fresh AssetManager is pointed at the plugin APK through addAssetPath, called
				// by reflection, so the plugin's resources resolve from its own file.
				AssetManager mAssetManager = AssetManager.class.newInstance();
				Method mAddAssetPath = AssetManager.class.getDeclaredMethod(
						"addAssetPath", String.class);
				mAddAssetPath.invoke(mAssetManager, pg.applicationInfo.sourceDir);

				Resources res = context.getResources();
				// The plugin Resources reuse the host's display metrics and configuration, so
				// density and locale match the host.
				final Resources pluginResources = Resources.class
						.getConstructor(
								new Class[] { AssetManager.class,
										res.getDisplayMetrics().getClass(),
										res.getConfiguration().getClass() })
						.newInstance(mAssetManager, res.getDisplayMetrics(),
								res.getConfiguration());

				final AssetManager assetManager = mAssetManager;
				final Resources.Theme theme = pluginResources.newTheme();

				// Everything not overridden here goes to the host context; resources, theme,
				// assets and resource path come from the plugin APK.
				ContextWrapper pluginContext = new ContextWrapper(context) {

					@Override
					public Context getApplicationContext() {
						return AbstractPluginLoader.this.context;
					};

					@Override
					public Resources getResources() {
						return pluginResources;
					}

					@Override
					public Resources.Theme getTheme() {
						return theme;
					}

					@Override
					public AssetManager getAssets() {
						return assetManager;
					}

					@Override
					public String getPackageResourcePath() {
						return pg.applicationInfo.sourceDir;
					}

					@Override
					public String getPackageName() {
						// 内置 module 包使用宿主的包名
						if ("com.selrorix.plugin.module".equals(packageName)) {
							return AbstractPluginLoader.this.context.getPackageName();
						}
						return pg.packageName;
					}

					@Override
					public ClassLoader getClassLoader() {
						// The class loader is read from ModuleManager's current plugin on every
						// call, not fixed when the wrapper was built.
						return ModuleManager.getCurrentPlugin().getClassLoader();
					}

					@Override
					public Object getSystemService(String name) {
						// Inflaters are cloned onto this wrapper, so layouts inflated through it
						// use the plugin resources and theme.
						if (LAYOUT_INFLATER_SERVICE.equals(name)) {
							LayoutInflater inflater = (LayoutInflater) super
									.getSystemService(name);
							return inflater.cloneInContext(this);
						}
						return super.getSystemService(name);
					}
				};

				// loadPackage runs when isCreate equals whether this is the built-in module
				// package: with isCreate true only that package is loaded, and with false every
				// other package is.
				if (isCreate == "com.selrorix.plugin.module".equals(packageName)) {
					loadPackage(pluginContext, pg, dexFile.getAbsolutePath(),
							libFile.getAbsolutePath());
				}

			} catch (Exception e) {
				// Any reflection or IO failure is logged and the package is skipped.
				logger.verbose(e);
			}
		}
	}

	@Override
	public synchronized final boolean isSamePlugin(String path,
			String templateName) {
		// Returns true whenever a copy was attempted, even if no asset was found, and false when
		// nothing was needed or an exception occurred; synchronized so two threads don't copy the
		// same file at once.
		boolean result = false;
		try {
			long start = System.currentTimeMillis();
			// MODE_MULTI_PROCESS is used on API 11 and up so the recorded versions are shared
			// across processes.
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					"selrorix_plugin",
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS
							: 0);
			String versionChecksum = sharedPrefs.getString(templateName, null);
			String currentChecksum = ModuleManager.getVersionName();

			// path is joined directly to the name, so it must end with a separator.
			String dest = path + templateName;
			// 版本一致且文件存在时无需复制

			boolean equals = currentChecksum.equals(versionChecksum)
					&& new File(dest).exists();
			if (!equals) {
				// 不相等，要更新version的值

				InputStream stream = null;
				try {
					stream = context.getApplicationContext().getAssets()
							.open("fenrovel/plugin/" + templateName);
				} catch (Exception e) {
					// Fallback for .apk names, which swaps the last three characters, so card.apk
					// is looked up as card.vlz.
					if (templateName.endsWith(".apk")) {
						try {
							String name = templateName.substring(0,
									templateName.length() - 3) + "vlz";
							stream = context.getApplicationContext().getAssets()
									.open("fenrovel/plugin/" + name);
						} catch (Exception e2) {
						}
					}
				}

				if (stream != null) {
					logger.warn("copy plugin name:{}", templateName);
					// The copy goes to a timestamped temp file and is then renamed, so a
					// half-written file never sits at dest.
					String destTmp = dest + ".tmp." + System.currentTimeMillis();
					FileUtils.copyStream(stream, destTmp);
					FileUtils.renameFile(destTmp, dest);
					logger.warn("length:{}", new File(dest).length());
					// The version is recorded only after the file is in place; commit writes it
					// synchronously.
					sharedPrefs.edit().putString(templateName, currentChecksum)
							.commit();
				}
				long end = System.currentTimeMillis();
				logger.info("copyPlugin end time = {}", (end - start));
				result = true;
			}
		} catch (Exception e) {
			logger.verbose(e);
		}
		return result;

	}
}
