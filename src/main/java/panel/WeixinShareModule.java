/*
 * Plugs WeChat sharing into the module framework under the share name and keeps all request state
 * in the WeixinShareManager singleton.
 */
package panel;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ShareProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.Sentinel;

/**
 * The share module: shares through WeChat, whose answers come to WXEntryActivity.
 */
public class WeixinShareModule extends AbstractModule implements ShareProvider {

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.share;
    }

    /**
     * Starts a share; session names where it starts ("lockscreen" for the lock screen). False when
     * the app has no WeChat app id.
     */
    @Override
    public boolean shareContent(String json, String session, String content) {
        // The share is recorded as started before the app id is checked, so the manager's state
        // changes even when false is returned. Only a session of exactly "lockscreen" counts as
        // the lock screen.
        WeixinShareManager.getInstance().startShare("lockscreen".equals(session));
        return WeixinShareManager.getAppId() != null;
    }

    /**
     * The listener of the sign-in under way, or null.
     */
    @Override
    public Sentinel getShareInfo() {
        return WeixinShareManager.getInstance().getLoginListener();
    }
}
