/*
 * Supplies the status module: it answers queries about the app (package, version, channel, label,
 * meta-data, debug flag), the device (ids, locale, network, storage, processes) and the function
 * switches, mostly by reading the Android context inherited from ClientStatusProvider. Usage
 * events given to ua are turned into a DataList and appended to the statistics provider. Small
 * per-table settings are kept in preferences stores named after the table. Several members return
 * a fixed value or delegate to another getter in this class.
 */
package com.fenrovel.common.phone.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.fenrovel.common.data.simple.util.DataList;
import com.fenrovel.component.perference.DefinedXmlPreferences;
import com.fenrovel.component.perference.SelrorixPreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Function;
import com.selrorix.plugin.module.ModuleConfig;

import org.apache.http.client.HttpClient;

import java.util.List;
import java.util.Locale;

/**
 * The status module: the app's and the device's facts, and the function switches. Its usage events
 * go to the statistics module.
 */
public final class ModuleFactory extends ClientStatusProvider {

    /**
     * Set when the instance is constructed, so getStartTime gives the module's creation time in
     * epoch milliseconds.
     */
    private final long startTime = System.currentTimeMillis();

    public ModuleFactory(ModuleConfig config) {
        super(config);
    }

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.status;
    }

    /**
     * A live wallpaper of an app installed on external storage does not run, so the wallpaper is
     * enabled only for an app on internal storage.
     */
    @Override
    protected boolean checkWallpaperEnabled() {
        // A nonzero FLAG_EXTERNAL_STORAGE bit means the app is installed on external storage,
        // which turns the wallpaper off.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
    }

    @Override
    public boolean functionEnable(String function) {
        return Function.valueOfDefault(function).isEnable();
    }

    @Override
    public void ua(String eventId, String[][] keyValues) {
        // The event list holds the id first, then one "key=value" string per pair, not encoded:
        // ua("open", {{"from", "lock"}}) appends ["open", "from=lock"]. A null keyValues sends the
        // id alone, and each pair needs at least two elements.
        DataList<String> event = new DataList<String>();
        event.add(eventId);
        if (keyValues != null) {
            for (String[] pair : keyValues) {
                event.add(pair[0] + "=" + pair[1]);
            }
        }
        ModuleProviders.getStatisticsProvider().append(event);
    }

    @Override
    public String getChannel() {
        // The channel id from the wallpaper config, as text; getSource returns the same.
        return String.valueOf(getWallpaperConfig().getChannelId());
    }

    @Override
    public String getBuildId() {
        return getBuildNumber();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getVersionCode() {
        try {
            // Any failure, such as the package not being found, gives 0.
            return getContext().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getDeviceId() {
        // The IMEI is preferred; when it is null, the Android id is used.
        return getImei() != null ? getImei() : getAndroidId();
    }

    @Override
    public String getPackageName() {
        return getAppPackageName();
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public boolean isDebugMode() {
        // True only when the app is built debuggable.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    @Override
    public NetStatus getNetStatus() {
        NetworkInfo info = activeNetwork();
        // The checks run in order: no active or no connected network, then Wi-Fi, then extra info
        // ending in "wap" (lowercased with Locale.US so the test does not depend on the device
        // language), then mobile. For example, a connected mobile network with extra info "MYWAP"
        // gives APN_WAP, one with "mynet" gives APN_NET, and any other connected type gives
        // APN_UNKOWN.
        if (info == null || !info.isConnected()) {
            return NetStatus.APN_DISCONNECT;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetStatus.APN_WIFI;
        }
        String extra = info.getExtraInfo();
        if (extra != null && extra.toLowerCase(Locale.US).endsWith("wap")) {
            return NetStatus.APN_WAP;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetStatus.APN_NET : NetStatus.APN_UNKOWN;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is unavailable or no network is active; both callers
        // treat that as disconnected.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    @Override
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    @Override
    public String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    @Override
    public HttpClient getHttpClient() {
        return null;
    }

    @Override
    public boolean isOnline() {
        return isNetworkAvailable();
    }

    @Override
    public int getPriority(PROCESS_TYPE p) {
        // The priority is the enum's ordinal, so it follows the declaration order of PROCESS_TYPE.
        return p.ordinal();
    }

    @Override
    public boolean verify(String key, String salt, String md5) {
        // Expects md5 to equal the hash of salt, "-" and key, in that order: salt "s" and key "k"
        // hash "s-k". The comparison is case-sensitive, and a null md5 gives false.
        return md5 != null && md5.equals(panel.Md5Util.md5(salt + "-" + key));
    }

    @Override
    public String resolve(String key, String value) {
        return value;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public String getName() {
        return getProductName();
    }

    @Override
    public String getPath() {
        return getProductPath();
    }

    @Override
    public String getId() {
        return getDeviceId();
    }

    @Override
    public String getTitle() {
        // The app's label from its ApplicationInfo, as plain text; getLabel returns the same.
        return String.valueOf(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
    }

    @Override
    public int getIndex() {
        return getProcessType().ordinal();
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return isEnable();
    }

    @Override
    public void refresh() {
        // Re-evaluates the wallpaper switch through updateWallpaperEnabled.
        updateWallpaperEnabled();
    }

    @Override
    public String getKey() {
        return getAppPackageName();
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public int getPort() {
        return 0;
    }

    @Override
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getSource() {
        return getChannel();
    }

    @Override
    public String getVersion() {
        return getFullVersionName();
    }

    @Override
    public boolean isReady() {
        // Ready once a positive screen width is known.
        return getScreenWidth() > 0;
    }

    @Override
    public boolean isLogEnabled() {
        return Function.log.isEnable();
    }

    @Override
    public String getTag() {
        return module();
    }

    @Override
    public String getLabel() {
        return getTitle();
    }

    @Override
    public int getPid() {
        return Process.myPid();
    }

    @Override
    public int countProcesses(PROCESS_TYPE processType) {
        // Counts running processes whose name exactly equals the one mapped to the type; an
        // unmapped type or a null process list gives 0.
        String name = getProcessTypeMap().get(processType);
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        int count = 0;
        if (name != null && processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (name.equals(process.processName)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public String getMacAddress() {
        // A missing manager or connection info gives null, as does any exception while reading the
        // Wi-Fi info.
        try {
            WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
            return info != null ? info.getMacAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public String getPlatformCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts; read-only or absent storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app keeps its wallpapers in its data folder on external storage.
     */
    @Override
    public boolean isSDCardRequired() {
        return true;
    }

    @Override
    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public String getDefaultWallpaperId() {
        return getMetaData("default_wallpaper_id");
    }

    @Override
    public String getWeixinAppId() {
        return getMetaData("weixin_app_id");
    }

    private String getMetaData(String key) {
        try {
            // Reads from the manifest's application meta-data; a missing package, absent meta-data
            // or any other error gives null. Non-string values are turned into strings, so an
            // integer 42 gives "42".
            Object value = getContext().getPackageManager().getApplicationInfo(getAppPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.get(key);
            return value != null ? String.valueOf(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isAutoUpdate() {
        return DefinedXmlPreferences.getInstance().isWifiWallpaperAutoUpdate();
    }

    @Override
    public String getTableValue(String table, String key) {
        // Each table is a separate preferences store named "table_" plus the table name: table
        // "user" and key "id" read key "id" from "table_user", and a missing key gives null.
        return SelrorixPreferences.getInstance("table_" + table, true).getString(key, null);
    }

    @Override
    public void putTableValue(String table, String key, String value) {
        SelrorixPreferences.getInstance("table_" + table, true).putString(key, value);
    }
}
