package com.selrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.component.notification.push.GetPushMessageTask;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.livewallpaper.WallpaperSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import contentserver.ContentServer;

/**
 * Starts the app under Robolectric, as the README's start command does: the Application boots from
 * the manifest, then this prints the class that serves each module, and starts the live wallpaper
 * on a surface and saves what it draws as target/wallpaper.png; starts the content server stand-in
 * on stubs/contentserver/data, points the app at it and runs the push fetch. The app closes
 * System.out, so this writes to System.err.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PrintStream out = System.err;
        out.println("Modules served by ModuleProviders:");
        for (IModuleProvider.MODULE_NAME name : IModuleProvider.MODULE_NAME.values()) {
            out.println(String.format("  %-16s %s", name, ModuleProviders.getModuleProviderByName(name.name())
                    .getClass().getName()));
        }

        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        WallpaperSurface surface = new WallpaperSurface(ModuleProviders.getStatusProvider().getScreenWidth(),
                ModuleProviders.getStatusProvider().getScreenHeight());
        surface.show(engine, false);
        try (OutputStream file = new FileOutputStream("target/wallpaper.png")) {
            surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("Live wallpaper engine " + engine.getClass().getName() + " drew target/wallpaper.png");

        startContent(out);
    }

    private static void startContent(PrintStream out) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContentServer server = new ContentServer(0, new File("stubs/contentserver/data"));
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("server_url", server.getBaseUrl())
                .commit();
        out.println("Content server stand-in at " + server.getBaseUrl() + "; push fetch:");
        ModuleProviders.getTimingNetworkProvider().getTask(new GetPushMessageTask()).run(app);
        for (PanelData panel : ModuleProviders.getNotificationProvider().getPushHistory().getAll(app)) {
            out.println("  panel item " + panel.getId() + " " + panel.getValue("name"));
        }
        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            out.println("  notification: " + shown.extras.getString(Notification.EXTRA_TITLE) + " - "
                    + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        server.close();
    }
}
