/*
 * Takes the WebViewClient that the activity installed from the WebView shadow and calls
 * shouldOverrideUrlLoading directly, once with a market link and once with an https link, reading
 * the started-activity queue after each call.
 */
package com.selrorix.cashslide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A link the page opens that is not http(s) goes to the system as ACTION_VIEW;
 * an http(s) link stays in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    @Test
    public void nonHttpLinkGoesToTheSystem() {
        Application app = (Application) ModuleProviders.getContext();
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "https://example.org/offer");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_ad_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Drops the intents queued during setup, so the queue holds only what the client starts.
        shadowOf(app).clearNextStartedActivities();

        // A true result means the client handled the link itself and the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.game"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.game", view.getDataString());

        // A false result leaves the link to the WebView, and the empty queue shows that no intent
        // went out for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
