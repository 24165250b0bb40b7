/*
 * Status module contract that exposes app, build, device, network, screen, storage and platform
 * values. It also covers the process type of the caller, an HTTP client, and a small table-based
 * key/value store. ReleaseType turns a release type and build id into a database file name, and it
 * maps stored names back to constants with a fallback. PROCESS_TYPE and NetStatus are the value
 * sets returned by getProcessType and getNetStatus.
 */
package com.fenrovel.component.provider;

import org.apache.http.client.HttpClient;

import com.selrorix.plugin.module.FunctionSwitchProvider;

public interface IStatusProvider extends IModuleProvider,FunctionSwitchProvider {
    public enum ReleaseType {
        /**
         * Four release types exist, but getDBName gives its own suffix only to stage and product.
         */
        product, stage, release,close;
        /**
         * Builds the database file name. With a null buildId and stage, the name is
         * "Fenrovel_Stage.db"; with buildId "42" and product, it is "Fenrovel_42_Product.db".
         * release and close both fall to the default and end in "_Release.db".
         */
        public final String getDBName(String buildId) {
            String prefix = null;
            if (buildId == null) {
                prefix = "Fenrovel";
            } else {
                prefix = "Fenrovel_" + buildId;
            }
            String ret = null;
            switch (this) {
                case stage:
                    ret = prefix + "_Stage.db";
                    break;
                case product:
                    ret = prefix + "_Product.db";
                    break;
                default:
                    ret = prefix + "_Release.db";
                    break;
            }
            return ret;
        }

        /**
         * Lookup is case-sensitive, and an unknown or null name falls back to release instead of
         * throwing. For example, "stage" gives stage, while "Stage" or null give release.
         */
        public static ReleaseType valueOfDefault(String name) {
            ReleaseType ret = null;
            try {
                ret = valueOf(name);
            } catch (Exception e) {
                ret = ReleaseType.release;
            }
            return ret;
        }
    }

    String getChannel();

    String getBuildId();

    long getStartTime();

    int getVersionCode();

    String getDeviceId();

    String getImei();

    String getPackageName();

    int getSdkVersion();

    String getLanguage();

    boolean isDebugMode();

    void reset();

    void release();

    boolean isNetworkAvailable();

    NetStatus getNetStatus();

    String getUserAgent();

    String getProxyHost();

    HttpClient getHttpClient();

    boolean isOnline();

    int getPriority(PROCESS_TYPE p);

    boolean verify(String key, String salt, String md5);

    String resolve(String key, String value);

    int getCount();

    int getSize();

    String getName();

    String getPath();

    String getId();

    String getTitle();

    /**
     * Kinds of app process: getProcessType returns one of them, while getPriority and
     * countProcesses take one as input.
     */
    public enum PROCESS_TYPE {
        unknown, wallpaper, main_page, suspension, lockscreen
    };

    /**
     * Network states returned by getNetStatus; APN_UNKOWN is spelled as it stands.
     */
    public enum NetStatus {
        APN_WIFI, APN_NET, APN_WAP, APN_DISCONNECT, APN_UNKOWN
    };

    PROCESS_TYPE getProcessType();

    int getIndex();

    String getToken();

    String getSecret();

    boolean isEnabled();

    void refresh();

    String getKey();

    String getHost();

    int getPort();

    ReleaseType getReleaseType();

    enum PackageType {
        publish, demonstrate,
    }

    public String getRegion();

    public String getUrl();

    String getSource();

    public String getVersion();

    public boolean isReady();

    public boolean isLogEnabled();

    public String getTag();

    String getLabel();

    String getAppPackageName();

    int getScreenWidth();

    int getScreenHeight();

    int getNetworkType();

    String getVersionName();

    String getFullVersionName();

    String getHostProcess();

    String getBuildNumber();

    boolean isWallpaperEnabled();

    void updateWallpaperEnabled();

    String getWallpaperMypaperIds();

    String getProductPath();

    int getIndependentVersion();

    String getProductName();

    String getProductPrefix();

    String getAndroidId();

    String getMyVideoId();

    int getPid();

    /**
     * How many running processes of this app are of the given type.
     */
    int countProcesses(PROCESS_TYPE processType);

    /**
     * Waits until the device values read in the background are there.
     */
    void ensureReady();

    String getMacAddress();

    String getPlatform();

    String getPlatformCode();

    String getSystemVersion();

    boolean isSDCardMounted();

    boolean isSDCardRequired();

    String getStoragePath();

    String getDefaultWallpaperId();

    String getWeixinAppId();

    boolean isAutoUpdate();

    String getTableValue(String table, String key);

    void putTableValue(String table, String key, String value);
}
