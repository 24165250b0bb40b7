/*
 * Sends a third-party login as four string values, then reads user_id, password and the first
 * SimpleUserBindBean child from the answer.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.SimpleUserBindBean;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

/**
 * Binds a third-party account (bind type, open id, access token and the account's profile as
 * JSON) to an app user. The answer holds the user's id and password and the bound user.
 */
public class SimpleUserBindProtocol extends AbstractSimpleProtocol {

    /**
     * The kinds of account a user can be bound to.
     */
    public enum BindType {
        weixin
    }

    public final void setBindType(String bindType) {
        setValue("bind_type", bindType);
    }

    public final void setOpenId(String openId) {
        setValue("open_id", openId);
    }

    public final void setAccessToken(String accessToken) {
        setValue("access_token", accessToken);
    }

    /**
     * The profile goes as one string value; as with every setter here, a null argument drops the
     * key.
     */
    public final void setUserInfo(String userInfo) {
        setValue("user_info", userInfo);
    }

    public final String getUserId() {
        return getValue("user_id");
    }

    public final String getPassword() {
        return getValue("password");
    }

    /**
     * Null when the answer holds no SimpleUserBindBean child.
     */
    public final SimpleUserBindBean getBindBean() {
        return getChild(SimpleUserBindBean.class);
    }
}
