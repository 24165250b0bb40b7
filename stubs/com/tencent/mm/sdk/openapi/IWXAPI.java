/*
 * Stand-in for the WeChat SDK's entry point (com.tencent.mm.sdk.openapi.IWXAPI), which is not
 * served here: registers the app and hands a handler what an intent from WeChat carries.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Declares just two of the WeChat SDK IWXAPI's methods.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands the handler the answer or request the intent carries; false when it carries neither.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
