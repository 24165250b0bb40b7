package com.selrorix;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selrorix.lockscreen.LockScreenStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Starts the app under Robolectric, as the README's start command does: the Application boots from
 * the manifest, then this prints the class that serves each module. The app closes System.out, so
 * this writes to System.err.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() {
        PrintStream out = System.err;
        out.println("Modules served by ModuleProviders:");
        for (IModuleProvider.MODULE_NAME name : IModuleProvider.MODULE_NAME.values()) {
            out.println(String.format("  %-16s %s", name, ModuleProviders.getModuleProviderByName(name.name())
                    .getClass().getName()));
        }
        startLockScreen(out);
    }

    /**
     * LockerService starts the lock screen module, which opens the lock screen.
     */
    private static void startLockScreen(PrintStream out) {
        Activity lockScreen = LockScreenStarter.open("1").get();
        out.println("Lock screen: " + lockScreen.getClass().getName() + " saved to "
                + savePicture(lockScreen, "lockscreen.png"));
    }

    /**
     * Draws the activity's window into target/<name>.
     */
    static String savePicture(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getPath();
    }
}
