/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), which is not
 * served here: sign-in and sharing are not rebuilt, the API only reads the intents it is given.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * context and checkSignature are ignored here, while the SDK checks WeChat's signature on
     * handled intents when checkSignature is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IntentApi(appId);
    }

    private static final class IntentApi implements IWXAPI {

        private String appId;

        IntentApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Only stores the id, unlike the SDK, which registers the app with WeChat.
            this.appId = appId;
            return appId != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            if (extras.containsKey("_wxapi_resp_type")) {
                BaseResp resp = extras.getInt("_wxapi_resp_type") == SendAuth.TYPE_AUTH ? new SendAuth.Resp()
                        : new BaseResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
            if (extras.containsKey("_wxapi_req_transaction")) {
                BaseReq req = new BaseReq();
                req.fromBundle(extras);
                handler.onReq(req);
                return true;
            }
            return false;
        }
    }
}
