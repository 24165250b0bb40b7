/*
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq), which is not
 * served here: a request WeChat hands the app, read from the extras of the intent that carries it.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Concrete here, while the WeChat SDK's BaseReq is abstract.
 */
public class BaseReq {

    public String transaction;

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_req_transaction");
    }
}
