package com.selrorix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.livewallpaper.WallpaperSurface;
import com.selrorix.lockscreen.LockScreenStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Starts the app under Robolectric, as the README's start command does: the Application boots from
 * the manifest, then this prints the class that serves each module, starts the live wallpaper on a
 * surface and saves what it draws as target/wallpaper.png, and starts LockerService, which opens
 * the lock screen, saved as target/lockscreen.png. The app closes System.out, so this writes to
 * System.err.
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

        Activity lockScreen = LockScreenStarter.open("1").get();
        savePicture(lockScreen, "target/lockscreen.png");
        out.println("LockerService opened " + lockScreen.getClass().getName() + ", saved as target/lockscreen.png");
    }

    /**
     * Draws the activity's window into the file.
     */
    static void savePicture(Activity activity, String path) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
