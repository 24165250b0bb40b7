/*
 * Stand-in for the WeChat SDK's answer base (com.tencent.mm.sdk.modelbase.BaseResp), which is not
 * served here: WeChat's answer to a share (or, as SendAuth.Resp, to a sign-in), written to and read
 * from the extras of the intent that carries it: "_wxapi_resp_type" (TYPE_SHARE or
 * SendAuth.TYPE_AUTH), "_wxapi_err_code", "_wxapi_err_str".
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

    public static final int TYPE_SHARE = 2;

    /**
     * How the user's request ended.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    /**
     * Fixed to TYPE_SHARE here, while the WeChat SDK's BaseResp is abstract and each answer class
     * gives its own type.
     */
    public int getType() {
        return TYPE_SHARE;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_resp_type", getType());
        bundle.putInt("_wxapi_err_code", errCode);
        bundle.putString("_wxapi_err_str", errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_err_code");
        errStr = bundle.getString("_wxapi_err_str");
    }
}
