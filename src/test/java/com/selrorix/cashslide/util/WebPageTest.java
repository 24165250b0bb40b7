/*
 * Builds WebActivity through an ActivityController, so the same instance can receive a new intent
 * later. It checks the loaded url and the title, then clicks each control in turn. Results are
 * read from the WebView shadow's call counts and last url, and from the started-activity queue.
 * The webView and titlebar references are taken once and reused after the new intent.
 */
package com.selrorix.cashslide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;
import com.selrorix.homepage.view.Titlebar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * WebActivity with a url and a title loads the url in its page and shows the
 * title; back, refresh, open-in-browser and close do their work; a new intent loads its url and
 * title in the open page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageLoadsUrlShowsTitleAndButtonsWork() {
        Application app = (Application) ModuleProviders.getContext();
        Intent intent = new Intent(app, WebActivity.class)
                .putExtra("url", "https://example.org/offer")
                .putExtra("title", "Today's offer");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();

        WebView webView = activity.findViewById(R.id.web_ad_webview);
        assertEquals("https://example.org/offer", shadowOf(webView).getLastLoadedUrl());
        Titlebar titlebar = activity.findViewById(R.id.web_ad_titlebar);
        // The title is read as the Titlebar's second child, so this line depends on that child
        // order.
        assertEquals("Today's offer", ((TextView) titlebar.getChildAt(1)).getText().toString());

        // The shadow is told there is history, so the back click has a page to go back to.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.webview_goback).performClick();
        // Exactly one goBack call is expected per click.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        activity.findViewById(R.id.webview_refresh).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        activity.findViewById(R.id.webview_other).performClick();
        // The intent carries the first url, because no new intent has arrived yet.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/offer", browser.getDataString());

        // newIntent is delivered to the running activity, so the same WebView and titlebar must
        // show the new url and title.
        controller.newIntent(new Intent(app, WebActivity.class)
                .putExtra("url", "https://example.org/next").putExtra("title", "Next offer"));
        assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Next offer", ((TextView) titlebar.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.webview_close).performClick();
        // The close button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
