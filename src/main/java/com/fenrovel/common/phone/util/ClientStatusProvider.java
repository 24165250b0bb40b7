/*
 * Collects app and device state once and serves it through the status-provider getters. onCreate
 * first reads the host process name, the package info and version, and the manifest meta-data on
 * the calling thread. That meta-data sets the release, product and package types, the wallpaper
 * settings and a map of process names for each role. It then hands the device reads (wallpaper
 * flag, display metrics, telephony values, Android ID) and the wallpaper config load and apply to
 * a background task. Fields filled by that task may still hold defaults until ensureReady has
 * waited on the latch, which the task always releases in a finally block.
 */
package com.fenrovel.common.phone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenrovel.component.perference.PetSysStatusPreference;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.Product;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import com.selrorix.plugin.module.ModuleConfig;
import com.selrorix.plugin.module.ModuleManager;
import panel.LoggerFactory;
import panel.Logger;
import panel.PluginInfo;

public abstract class ClientStatusProvider extends AbstractModule implements IStatusProvider {
    static Logger LOG = LoggerFactory.getLogger(ClientStatusProvider.class);
    String androidId;
    String imei;
    private String versionName;
    private String buildNumber;
    int networkType;
    int screenWidth;
    int screenHeight;
    int screenDpi;
    private PackageInfo packageInfo;
    private String hostProcess;
    /**
     * Maps each process role to a full process name, filled only by loadProcessType during
     * onCreate; when meta-data is missing or could not be read it stays empty, and getProcessType
     * then returns unknown.
     */
    private Map<PROCESS_TYPE, String> processTypeMap;
    private boolean wallpaperEnabled;
    private PackageType packageType;
    private ReleaseType releaseType;
    private ReleaseType productType;
    private String productName;
    final WallpaperConfig wallpaperConfig;
    private String wallpaperMypaperIds;
    private String productPath;
    private int independentVersion;
    private String packageName;
    private String musicId;
    private final ModuleConfig pluginModule;
    /**
     * Count of one, released by the background task started in onCreate whether or not its steps
     * succeed.
     */
    private final CountDownLatch deviceInfoReady = new CountDownLatch(1);

    /**
     * Release and product types default to release so getters have values before onCreate;
     * packageType has no default and stays null unless meta-data supplies a valid package_type.
     */
    protected ClientStatusProvider(final ModuleConfig pluginModule) {
        releaseType = ReleaseType.release;
        productType = ReleaseType.release;
        productPath = null;
        hostProcess = null;
        musicId = null;
        processTypeMap = new HashMap<PROCESS_TYPE, String>();
        wallpaperConfig = new WallpaperConfig();
        this.pluginModule = pluginModule;
    }

    /**
     * Decides on first run whether the wallpaper is enabled.
     */
    protected abstract boolean checkWallpaperEnabled();

    protected final Map<PROCESS_TYPE, String> getProcessTypeMap() {
        return this.processTypeMap;
    }

    @Override
    protected void onCreate() {
        try {
            // Read first so getProcessType can match it; if this throws, hostProcess stays null
            // and getProcessType reports unknown.
            this.hostProcess = ModuleManager.getProcessName();
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
        try {
            this.packageName = this.getContext().getPackageName();
            this.packageInfo = this.getContext().getPackageManager().getPackageInfo(this.packageName,
                    PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
            final PluginInfo pluginInfo = ModuleManager.getCurrentPlugin();
            // Plugins at version code 13 or above supply their own version name; otherwise the
            // installed package's version name is used.
            if (pluginInfo != null && pluginInfo.getPluginVersionCode() >= 13) {
                this.versionName = pluginInfo.getVersionName();
            } else {
                this.versionName = this.packageInfo.versionName;
            }
            final String[] split = this.versionName.split(Pattern.quote("."));
            if (split.length > 2) {
                this.versionName = split[0] + "." + split[1];
                this.buildNumber = split[2];
            }
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
        try {
            // If getPackageInfo failed above, packageInfo is null and this line throws; the outer
            // catch logs it, every meta-data field keeps its constructor default and the process
            // map stays empty.
            final Bundle metaData = this.packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                try {
                    final String productTypeName = metaData.getString("product_type");
                    if (productTypeName != null) {
                        // valueOf throws for a name that is not a ReleaseType constant, which
                        // falls back to release; an absent key keeps the constructor default.
                        this.productType = ReleaseType.valueOf(productTypeName);
                    }
                } catch (Exception ex) {
                    this.productType = ReleaseType.release;
                }
                // Publishes the product type globally before the remaining keys are read,
                // including when it fell back to release.
                Function.setCurrentReleaseType(this.productType);
                try {
                    this.productName = metaData.getString("product_name");
                } catch (Exception ex) {
                    ClientStatusProvider.LOG.error("", ex);
                }
                try {
                    final String packageTypeName = metaData.getString("package_type");
                    if (packageTypeName != null) {
                        // An unrecognised name falls back to publish; an absent key leaves
                        // packageType null.
                        this.packageType = PackageType.valueOf(packageTypeName);
                    }
                } catch (Exception ex) {
                    this.packageType = PackageType.publish;
                }
                try {
                    final String releaseTypeName = metaData.getString("release_type");
                    if (releaseTypeName != null) {
                        this.releaseType = ReleaseType.valueOf(releaseTypeName);
                    }
                } catch (Exception ex) {
                    this.releaseType = ReleaseType.release;
                }
                // Bundle getters return false, 0 or null for absent keys instead of throwing, so
                // these catch blocks run only on unusual failures, not on missing entries.
                try {
                    this.wallpaperConfig.setWallpaperResource(metaData.getBoolean("is_wallpaper_resouce"));
                } catch (Exception ex) {
                    this.wallpaperConfig.setWallpaperResourceId(0);
                }
                try {
                    this.wallpaperConfig.setWallpaperResourceId(metaData.getInt("wallpaper_resource_id"));
                } catch (Exception ex) {
                    this.wallpaperConfig.setWallpaperResourceId(0);
                }
                try {
                    this.wallpaperConfig.setChannelId(metaData.getInt("channel_id"));
                } catch (Exception ex) {
                    this.wallpaperConfig.setChannelId(0L);
                }
                try {
                    this.wallpaperMypaperIds = metaData.getString("wallpaper_mypaper_ids");
                } catch (Exception ex) {
                    this.wallpaperMypaperIds = "";
                }
                try {
                    this.productPath = metaData.getString("product_path");
                } catch (Exception ex) {
                    ClientStatusProvider.LOG.error("", ex);
                }
                try {
                    // An absent music_id gives "0", not an empty string, because getInt returns 0
                    // for a missing key.
                    this.musicId = String.valueOf(metaData.getInt("music_id"));
                } catch (Exception ex) {
                    this.musicId = "";
                }
                try {
                    this.independentVersion = metaData.getInt("independent_version");
                } catch (Exception ex) {
                    this.independentVersion = 0;
                }
                // With the SDK flag on, the product name and path are replaced from the plugin
                // module and system product, and the wallpaper role defaults to a ":wallpaper"
                // process; with it off, wallpaper defaults to the bare package process. The other
                // three roles get the same default suffixes in both branches.
                if (Function.sdk.isEnable()) {
                    this.productName = this.pluginModule.getProduct();
                    this.productPath = "selrorix_" + Product.getSystemProduct().name();
                    this.loadProcessType(metaData, PROCESS_TYPE.wallpaper, ":wallpaper");
                    this.loadProcessType(metaData, PROCESS_TYPE.lockscreen, ":lock");
                    this.loadProcessType(metaData, PROCESS_TYPE.main_page, ":main");
                    this.loadProcessType(metaData, PROCESS_TYPE.suspension, ":float");
                } else {
                    this.loadProcessType(metaData, PROCESS_TYPE.wallpaper, "");
                    this.loadProcessType(metaData, PROCESS_TYPE.lockscreen, ":lock");
                    this.loadProcessType(metaData, PROCESS_TYPE.main_page, ":main");
                    this.loadProcessType(metaData, PROCESS_TYPE.suspension, ":float");
                }
            }
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
        // These steps run off the calling thread in this order, so updateWallpaperEnabled has set
        // wallpaperEnabled before the wallpaper config is loaded and applied.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    ClientStatusProvider.this.initDeviceInfo();
                    ClientStatusProvider.this.wallpaperConfig.loadData();
                    ClientStatusProvider.this.wallpaperConfig.applyData();
                } finally {
                    // In finally so an exception in any step still releases ensureReady instead of
                    // making it wait the full timeout.
                    ClientStatusProvider.this.deviceInfoReady.countDown();
                }
            }
        });
        ClientStatusProvider.LOG.warn("init client");
    }

    /**
     * Each read sits in its own try, so one failure, such as telephony access being refused, does
     * not skip the rest; a value that fails to read keeps its null or zero default.
     */
    private void initDeviceInfo() {
        try {
            this.updateWallpaperEnabled();
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
        try {
            final DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
            this.screenDpi = displayMetrics.densityDpi;
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
            ClientStatusProvider.LOG.warn("width:{} height:{} dpi:{}", this.screenWidth,
                    this.screenHeight, this.screenDpi);
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    this.imei = telephonyManager.getDeviceId();
                } catch (Exception ex) {
                    ClientStatusProvider.LOG.wtf("read imei error");
                }
                try {
                    this.networkType = telephonyManager.getNetworkType();
                } catch (Exception ex) {
                    ClientStatusProvider.LOG.wtf("read network_type error");
                }
                ClientStatusProvider.LOG.warn("imei:{} network_type:{}", this.imei, this.networkType);
            }
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
        try {
            this.androidId = Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            ClientStatusProvider.LOG.error("", e);
        }
    }

    /**
     * Resolves one role from the key "process_type_" plus the role. Examples with package "com.a":
     * value "com.a" gives "com.a"; ":lock" gives "com.a:lock"; an empty value gives "com.a";
     * "other.proc" (no colon) is stored unchanged; no key gives "com.a" plus defaultSuffix.
     */
    private void loadProcessType(final Bundle bundle, final PROCESS_TYPE processType, final String defaultSuffix) {
        String value = null;
        if (bundle != null) {
            try {
                value = bundle.getString("process_type_" + processType);
            } catch (Exception ex) {
                ClientStatusProvider.LOG.error("", ex);
            }
        }
        String suffix;
        if (value != null) {
            if (this.getAppPackageName().equals(value)) {
                suffix = "";
            } else {
                if (TextUtils.isEmpty(value) || value.contains(":")) {
                    suffix = value;
                } else {
                    this.processTypeMap.put(processType, value);
                    return;
                }
            }
        } else {
            suffix = defaultSuffix;
        }
        this.processTypeMap.put(processType, this.getAppPackageName() + suffix);
    }

    @Override
    public final String getAppPackageName() {
        // Falls back to the context when onCreate has not yet stored packageName, as happens if it
        // runs before onCreate.
        return (this.packageName != null) ? this.packageName : this.getContext().getPackageName();
    }

    @Override
    public final int getScreenWidth() {
        return this.screenWidth;
    }

    @Override
    public final int getScreenHeight() {
        return this.screenHeight;
    }

    @Override
    public final String getImei() {
        return this.imei;
    }

    @Override
    public final int getNetworkType() {
        return this.networkType;
    }

    @Override
    public final String getVersionName() {
        return this.versionName;
    }

    @Override
    public final String getFullVersionName() {
        // Rejoins the two parts split in onCreate; buildNumber is null when the version had fewer
        // than three dot-separated parts.
        return this.versionName + "." + this.buildNumber;
    }

    @Override
    public final String getHostProcess() {
        return this.hostProcess;
    }

    /**
     * Checks roles in the order main page, floating, lock screen, wallpaper and returns the first
     * whose mapped name equals the host process, so when two roles share a name the earlier one
     * wins. Example: with the SDK flag off and no process_type_ meta-data, wallpaper maps to the
     * bare package name, so the main package process reports wallpaper.
     */
    @Override
    public final PROCESS_TYPE getProcessType() {
        PROCESS_TYPE processType;
        if (this.hostProcess == null) {
            processType = PROCESS_TYPE.unknown;
        } else {
            processType = PROCESS_TYPE.unknown;
            if (this.hostProcess.equals(this.processTypeMap.get(PROCESS_TYPE.main_page))) {
                processType = PROCESS_TYPE.main_page;
            } else if (this.hostProcess.equals(this.processTypeMap.get(PROCESS_TYPE.suspension))) {
                processType = PROCESS_TYPE.suspension;
            } else if (this.hostProcess.equals(this.processTypeMap.get(PROCESS_TYPE.lockscreen))) {
                processType = PROCESS_TYPE.lockscreen;
            } else if (this.hostProcess.equals(this.processTypeMap.get(PROCESS_TYPE.wallpaper))) {
                processType = PROCESS_TYPE.wallpaper;
            } else {
                processType = PROCESS_TYPE.unknown;
            }
            ClientStatusProvider.LOG.info("getProcessType_host={},ret={}", this.hostProcess, processType);
        }
        return processType;
    }

    @Override
    public final String getBuildNumber() {
        return this.buildNumber;
    }

    @Override
    public final boolean isWallpaperEnabled() {
        return this.wallpaperEnabled;
    }

    /**
     * After the first run the stored preference decides; on the first run the subclass's
     * checkWallpaperEnabled decides and the final result is stored. Both branches then apply the
     * same overrides: a set of product flags forces false, and two flags plus an existing sdcard
     * data path force true. The true override runs last, so it wins for a product that appears in
     * both lists.
     */
    @Override
    public final void updateWallpaperEnabled() {
        if (PetSysStatusPreference.getInstance().hasFirstInstalledInSdcardSet()) {
            this.wallpaperEnabled = PetSysStatusPreference.getInstance().isFirstInstalledInSdcard();
            if (Product.huawei.isEnable() || Product.vivo.isEnable() || Product.coco3d.isEnable()
                    || Product.oppo.isEnable() || Product.gionee.isEnable()) {
                this.wallpaperEnabled = false;
            }
            if ((Product.vivo.isEnable() || Product.lenovo.isEnable()) && new File(FileUtil.getSdcardDataPath()).exists()) {
                ClientStatusProvider.LOG.info("acme wallpaper data in sdcard");
                this.wallpaperEnabled = true;
            }
        } else {
            this.wallpaperEnabled = this.checkWallpaperEnabled();
            if (Product.huawei.isEnable() || Product.vivo.isEnable() || Product.coco3d.isEnable()
                    || Product.oppo.isEnable() || Product.gionee.isEnable()) {
                this.wallpaperEnabled = false;
            }
            if ((Product.vivo.isEnable() || Product.lenovo.isEnable()) && new File(FileUtil.getSdcardDataPath()).exists()) {
                ClientStatusProvider.LOG.info("acme wallpaper data in sdcard");
                this.wallpaperEnabled = true;
            }
            // Stores the value after the overrides, so later runs start from it and then apply the
            // same overrides again.
            PetSysStatusPreference.getInstance().setFirstInstalledInSdcard(this.wallpaperEnabled);
        }
    }

    @Override
    public final String getWallpaperMypaperIds() {
        return this.wallpaperMypaperIds;
    }

    @Override
    public final String getProductPath() {
        // product and stage add a suffix. Example: "selrorix_x" becomes "selrorix_x_stage". release is
        // returned unchanged.
        String path = this.productPath;
        switch (this.releaseType) {
            case product: {
                path = this.productPath + "_product";
                break;
            }
            case stage: {
                path = this.productPath + "_stage";
                break;
            }
        }
        return path;
    }

    @Override
    public final int getIndependentVersion() {
        return this.independentVersion;
    }

    @Override
    public final ReleaseType getReleaseType() {
        return this.releaseType;
    }

    @Override
    public final String getProductName() {
        return this.productName;
    }

    protected final WallpaperConfig getWallpaperConfig() {
        return this.wallpaperConfig;
    }

    @Override
    public final String getProductPrefix() {
        return "selrorix_";
    }

    @Override
    public final String getAndroidId() {
        return this.androidId;
    }

    /**
     * Waits up to five seconds for the background read of the device values.
     */
    @Override
    public final void ensureReady() {
        try {
            // Whether the wait timed out is not reported, so after five seconds callers read
            // whatever the fields hold, possibly zero or null.
            this.deviceInfoReady.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt status so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final String getMyVideoId() {
        // Returns the music_id meta-data as text, or null when onCreate never reached the
        // meta-data block.
        return this.musicId;
    }
}
