/*
 * Stand-in for the WeChat SDK's sign-in messages (com.tencent.mm.sdk.modelmsg.SendAuth), which is
 * not served here: the answer to a sign-in carries the one-time code ("_wxapi_auth_code") that the
 * app trades for a token on WeChat's web API.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static final int TYPE_AUTH = 1;

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        /**
         * Resp carries only the code here, while the WeChat SDK's Resp also carries state, url,
         * lang and country.
         */
        public String code;

        @Override
        public int getType() {
            return TYPE_AUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_auth_code", code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_auth_code");
        }
    }
}
