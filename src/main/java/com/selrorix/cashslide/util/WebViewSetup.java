/*
 * setup turns on JavaScript, sets the client, and registers a new JsJumper for the activity plus
 * the shared JsLogger instance, each under its getIdentifier name.
 */
package com.selrorix.cashslide.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Readies the web page's WebView: JavaScript on, the app's client, and the objects the page calls
 * (JsJumper and JsLogger) under their identifiers.
 */
public final class WebViewSetup {

    private WebViewSetup() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void setup(Activity activity, WebView webView, WebViewClient client) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        JsBridge[] bridges = {new JsJumper(activity), JsLogger.getInstance()};
        for (JsBridge bridge : bridges) {
            // Call setup before loading the page, since objects added here reach JavaScript only
            // from the next load. Two bridges with the same identifier would leave only the later
            // one under that name.
            webView.addJavascriptInterface(bridge, bridge.getIdentifier());
        }
    }
}
