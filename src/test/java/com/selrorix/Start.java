/*
 * Runs one end-to-end pass in which the steps share state through ModuleProviders and the
 * Robolectric application: first the wallpaper engine, then startContent, then startLockScreen.
 * Each step leaves its result as a file under target or as lines on the error stream. savePicture
 * has no access modifier, so other tests in com.selrorix can call it to capture an activity. It
 * builds the picture in three layers, and drawSurfaces fills the middle layer by walking the view
 * tree and rendering each SurfaceView through its own callbacks onto a WallpaperSurface.
 */
package com.selrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.component.notification.push.GetPushMessageTask;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.livewallpaper.WallpaperSurface;
import com.selrorix.lockscreen.LockScreenStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import contentserver.ContentServer;

/**
 * Starts the app under Robolectric, as the README's start command does: the Application boots from
 * the manifest, then this prints the class that serves each module, and starts the live wallpaper
 * on a surface and saves what it draws as target/wallpaper.png; starts the content server stand-in
 * on stubs/contentserver/data, points the app at it and runs the push fetch; starts LockerService,
 * which opens the lock screen, saved as target/lockscreen.png. The app closes System.out, so this
 * writes to System.err.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PrintStream out = System.err;
        out.println("Modules served by ModuleProviders:");
        // Walks every MODULE_NAME constant, so a new module appears here without changes to this
        // loop; getModuleProviderByName is given the constant's name() string.
        for (IModuleProvider.MODULE_NAME name : IModuleProvider.MODULE_NAME.values()) {
            // %-16s pads each module name on the right to 16 characters so the class names line up
            // in one column; a 6-letter name gets 10 trailing spaces.
            out.println(String.format("  %-16s %s", name, ModuleProviders.getModuleProviderByName(name.name())
                    .getClass().getName()));
        }

        // setupService creates the service and runs its onCreate, so onCreateEngine below is
        // called on a started service.
        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The surface takes the screen size the status provider reports, so the PNG has those
        // dimensions.
        WallpaperSurface surface = new WallpaperSurface(ModuleProviders.getStatusProvider().getScreenWidth(),
                ModuleProviders.getStatusProvider().getScreenHeight());
        // The frame is expected in surface.bitmap afterwards, which the next lines write out.
        surface.show(engine, false);
        // The target directory must already exist, because FileOutputStream does not create
        // directories and throws FileNotFoundException when the parent is missing.
        try (OutputStream file = new FileOutputStream("target/wallpaper.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("Live wallpaper engine " + engine.getClass().getName() + " drew target/wallpaper.png");

        // Both steps run on the same application in this order, so anything the push fetch stores
        // is already present when the lock screen opens.
        startContent(out);
        startLockScreen(out);
    }

    private static void startContent(PrintStream out) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the phone is on Wi-Fi, where pushed content downloads
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The port is given as 0 and the address is read back from getBaseUrl rather than built
        // here.
        ContentServer server = new ContentServer(0, new File("stubs/contentserver/data"));
        // commit writes synchronously, so the server url is stored before the push task runs.
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("server_url", server.getBaseUrl())
                .commit();
        out.println("Content server stand-in at " + server.getBaseUrl() + "; push fetch:");
        // The task is run directly on this thread, and the reads below follow right after it
        // returns, with no waiting.
        ModuleProviders.getTimingNetworkProvider().getTask(new GetPushMessageTask()).run(app);
        // Prints what the fetch left in three places: the push history panels, the active
        // recommended wallpapers and the posted notifications.
        for (PanelData panel : ModuleProviders.getNotificationProvider().getPushHistory().getAll(app)) {
            out.println("  panel item " + panel.getId() + " " + panel.getValue("name"));
        }
        for (RecommendPaperData paper : ModuleProviders.getNotificationProvider().getPushQueue().getActive(app)) {
            out.println("  recommended wallpaper ready " + paper.getName());
        }
        // The NotificationManager shadow lists the notifications the app posted during this run.
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            out.println("  notification: " + shown.extras.getString(Notification.EXTRA_TITLE) + " - "
                    + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        server.close();
    }

    private static void startLockScreen(PrintStream out) throws IOException {
        Activity lockScreen = LockScreenStarter.open("1").get();
        savePicture(lockScreen, "target/lockscreen.png");
        out.println("LockerService opened " + lockScreen.getClass().getName() + ", saved as target/lockscreen.png");
    }

    /**
     * Draws the activity's window into the file as the screen shows it: the window's background,
     * then what its surface views draw on their own surfaces, then the window's views over them
     * (the screen leaves the surfaces a hole in the window).
     */
    static void savePicture(Activity activity, String path) throws IOException {
        // The picture is composed at the decor's current laid-out size.
        View decor = activity.getWindow().getDecorView();
        Drawable background = decor.getBackground();
        // The background is taken off for the first draw, so the window bitmap is transparent
        // where the background was and the surfaces drawn beneath it stay visible.
        decor.setBackground(null);
        // A decor with a zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap window = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(window));
        // The background is put back at once, so the activity is left as it was found.
        decor.setBackground(background);
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // A window with no background leaves the bottom layer transparent.
        if (background != null) {
            background.draw(canvas);
        }
        drawSurfaces(decor, canvas);
        // The window layer goes last, at 0,0, so the views cover the surfaces everywhere except
        // where they are transparent.
        canvas.drawBitmap(window, 0, 0, null);
        try (OutputStream file = new FileOutputStream(path)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    private static void drawSurfaces(View view, Canvas canvas) {
        // Surface views with a zero width or height are skipped; any other view that is not a
        // ViewGroup draws nothing here.
        if (view instanceof SurfaceView && view.getWidth() > 0 && view.getHeight() > 0) {
            WallpaperSurface surface = new WallpaperSurface(view.getWidth(), view.getHeight());
            // The cast requires every sized SurfaceView in the tree to also implement
            // SurfaceHolder.Callback; one that does not throws ClassCastException.
            SurfaceHolder.Callback callback = (SurfaceHolder.Callback) view;
            // created is called before changed, in the platform's order, with the view's own size
            // and RGBA_8888.
            callback.surfaceCreated(surface);
            callback.surfaceChanged(surface, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            int[] location = new int[2];
            // The offset is measured from the window's top-left corner, which is the canvas origin
            // because the screen bitmap has the decor's size; a view at 40,120 in the window lands
            // at 40,120 in the picture.
            view.getLocationInWindow(location);
            canvas.drawBitmap(surface.bitmap, location[0], location[1], null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so a later sibling's surface is drawn over an
            // earlier one's.
            for (int i = 0; i < group.getChildCount(); i++) {
                drawSurfaces(group.getChildAt(i), canvas);
            }
        }
    }
}
