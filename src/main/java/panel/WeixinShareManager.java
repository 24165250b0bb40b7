/*
 * A process-wide singleton records which WeChat request is outstanding. startLogin sets the login
 * flag and listener, startShare clears the flag and records whether the share came from the lock
 * screen, and the getters let the code handling WeChat's answer decide how to treat it. The static
 * helpers read configuration on every call: the app id from the status provider, the secret from
 * manifest meta-data, and the API URL from the "weixin" preferences with meta-data as fallback.
 */
package panel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.Sentinel;

/**
 * What the app last asked of WeChat (a sign-in, or a share from the lock screen or elsewhere), and
 * the app's WeChat settings: app id and secret (manifest meta-data weixin_app_id and
 * weixin_app_secret) and the base URL of WeChat's web API (preference "api_url" of "weixin", else
 * meta-data weixin_api_url).
 */
public final class WeixinShareManager {

    private static final WeixinShareManager instance = new WeixinShareManager();

    private volatile boolean login;
    private volatile boolean fromLockScreen;
    private volatile Sentinel loginListener;

    private WeixinShareManager() {
    }

    public static WeixinShareManager getInstance() {
        return instance;
    }

    /**
     * A sign-in was asked of WeChat; listener hears how it ends.
     */
    public void startLogin(Sentinel listener) {
        login = true;
        // A sign-in never counts as coming from the lock screen, so an earlier share's flag is
        // cleared.
        fromLockScreen = false;
        loginListener = listener;
    }

    /**
     * A share was asked of WeChat.
     */
    public void startShare(boolean fromLockScreen) {
        // Clears the login flag, so isLoggedIn reports false until the next startLogin.
        login = false;
        this.fromLockScreen = fromLockScreen;
    }

    /**
     * True while the answer awaited is a sign-in's.
     */
    public boolean isLoggedIn() {
        return login;
    }

    public boolean isFromLockScreen() {
        return fromLockScreen;
    }

    public Sentinel getLoginListener() {
        return loginListener;
    }

    public static String getAppId() {
        return ModuleProviders.getStatusProvider().getWeixinAppId();
    }

    public static String getAppSecret() {
        return getMetaData("weixin_app_secret");
    }

    /**
     * The web API's base URL, without a trailing "/".
     */
    public static String getApiUrl() {
        String url = ModuleProviders.getContext().getSharedPreferences("weixin", Context.MODE_PRIVATE)
                .getString("api_url", null);
        // A stored preference wins over the manifest value. When neither exists the result is
        // null.
        return url != null ? url : getMetaData("weixin_api_url");
    }

    private static String getMetaData(String key) {
        Context context = ModuleProviders.getContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An application without a meta-data block gives null here rather than throwing, and a
            // key holding a non-string value also yields null from getString.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up; if that lookup fails anyway, the value is
            // treated as absent.
            return null;
        }
    }
}
