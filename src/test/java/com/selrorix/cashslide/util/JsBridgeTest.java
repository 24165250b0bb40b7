/*
 * Opens WebActivity while on Wi-Fi and takes the object registered under 'jsJumper' from the
 * WebView shadow. It then calls that object's methods the way the page's script would and checks
 * each side effect. The browser and installed-app jumps are read from the started-activity queue.
 * The download is served by a LoopbackServer and polled until it completes. The wallpaper change
 * needs the app's live wallpaper to be active first.
 */
package com.selrorix.cashslide.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.LoopbackServer;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The page's JavaScript calls reach JsJumper: open in the browser, open an
 * installed app, download one that is not through the download module and report its state,
 * change the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallsReachTheApp() throws Exception {
        Application app = (Application) ModuleProviders.getContext();
        // The connection is set before the activity and the download start, so any code that reads
        // the active network finds Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "https://example.org/offer");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_ad_webview);
        // The cast requires the object registered under 'jsJumper' to be a JsJumper.
        JsJumper js = (JsJumper) shadowOf(webView).getJavascriptInterface("jsJumper");
        assertNotNull(shadowOf(webView).getJavascriptInterface("jsLog"));
        // On newer API levels WebView exposes only annotated methods to script, so a jsLog without
        // JavascriptInterface would pass the shadow lookup yet be out of reach from a real page.
        assertNotNull(JsLogger.class.getMethod("jsLog", String.class).getAnnotation(JavascriptInterface.class));
        // Clears the intents queued during setup, so the next read returns the browser jump.
        shadowOf(app).clearNextStartedActivities();

        js.jumpBrowser("https://example.org/more");
        assertEquals("https://example.org/more", shadowOf(app).getNextStartedActivity().getDataString());

        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        // Registers a MAIN/LAUNCHER activity for the package, so jumpOpenApp finds the app
        // installed and launches that component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        js.jumpOpenApp("https://example.org/game.apk", "com.example.game", "");
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        // try-with-resources closes the server even when an assert inside fails.
        try (LoopbackServer server = new LoopbackServer()) {
            byte[] apk = LoopbackServer.pattern(50000, 7);
            server.file("/apps/other.apk", apk);
            String url = server.url("/apps/other.apk");
            // A url that has never been downloaded reports -1.
            assertEquals(-1, js.queryDownloadState(url));
            js.jumpOpenApp(url, "com.example.other", "");
            // jumpOpenApp returns before the file is complete, so the state is polled every 20 ms
            // for up to 20 seconds.
            long deadline = System.currentTimeMillis() + 20000;
            while (js.queryDownloadState(url) != 1) {
                // The assert inside the loop turns a download that never finishes into a failure
                // instead of a hang.
                assertTrue(System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }
            // The file at the path FileUtil.getSavePath gives for the url must match the served
            // bytes exactly.
            assertArrayEquals(apk, Files.readAllBytes(Paths.get(FileUtil.getSavePath(url))));
        }

        // As in the set-wallpaper test, the live wallpaper component has to be active before
        // changeWallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, FenrovelLiveWallpaper.class));
        js.changeWallpaper("2001");
        assertEquals("2001", WallpaperSetting.getWallpaper());
    }
}
