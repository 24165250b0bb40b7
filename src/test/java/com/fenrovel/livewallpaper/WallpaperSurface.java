/*
 * Stands in for the system's surface and binding so that engine tests run on the JVM. show wires
 * an engine to this holder and drives its create, size and visibility callbacks. Each lockCanvas
 * clears the public bitmap and returns a canvas on it. install writes a two-coloured picture and
 * its source.xml into the app's wallpaper storage. Tests call install and WallpaperSetting before
 * creating engines that should see a wallpaper, then call show, then read pixels from bitmap.
 */
package com.fenrovel.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;
import com.fenrovel.common.phone.util.FileUtil;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * A wallpaper surface for tests: what the engine draws lands in a Bitmap, cleared at each frame as
 * a new buffer would be. It also runs an engine the way the system does: attached (as a preview or
 * not), created on this surface, which is then its own holder, shown; and it puts wallpapers on the
 * device as the app keeps them.
 */
public final class WallpaperSurface extends BaseSurfaceHolder {

    /**
     * Receives every frame; its size is also the size show reports to the engine and the size
     * getSurfaceFrame returns.
     */
    public final Bitmap bitmap;

    public WallpaperSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Attaches the engine as the system would (only its preview flag matters here), then creates
     * it on this surface and makes it visible.
     */
    public void show(WallpaperService.Engine engine, boolean preview) throws Exception {
        // The engine reads its preview flag through this wrapper. Unsafe.allocateInstance creates
        // one without running its constructor, so only the field set below has a value.
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        // Makes this holder the one the engine locks canvases on.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", this);
        // Same order as the system: create, surface created, surface sized to the bitmap, then
        // visible.
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        engine.onVisibilityChanged(true);
    }

    /**
     * Puts a wallpaper on the device: its description (wallpaper/id/source.xml) and its picture, the
     * left half in one colour and the right half in another.
     */
    public static void install(String id, int width, int height, int left, int right) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the whole picture with the right colour, then paints the left half over it through
        // a clip; width/2 rounds down, so for width 600, columns 0..299 get left and 300..599 get
        // right.
        picture.eraseColor(right);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(left);
        String path = "wallpaper/" + id + "/background.png";
        File file = new File(FileUtil.getSavePath(path));
        // mkdirs creates the folders for the picture path; its result is not checked, so a failure
        // surfaces as an exception when the stream is opened.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so pixels read back match left and right exactly, as the tests'
            // exact colour checks need.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (OutputStream out = new FileOutputStream(FileUtil.toAbsolutePath("wallpaper/" + id + "/source.xml"))) {
            // The description names the picture by the same relative path used to save it.
            out.write(("<wallpaper_source id=\"" + id + "\"><background path=\"" + path + "\"/></wallpaper_source>")
                    .getBytes("UTF-8"));
        }
    }

    /**
     * These holder callbacks do nothing: there is no real surface to update, relayout, resize or
     * reformat.
     */
    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        return true;
    }

    @Override
    public Canvas lockCanvas() {
        // Cleared like a fresh buffer, so a pixel left over from an earlier frame can't pass a
        // test's check.
        bitmap.eraseColor(Color.TRANSPARENT);
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored; the whole bitmap is cleared and returned.
        return lockCanvas();
    }

    /**
     * Nothing to post, because the drawing already sits in bitmap.
     */
    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Surface getSurface() {
        // There is no real Surface behind this holder, so null is returned.
        return null;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    /**
     * Reports the surface as settled rather than still being created.
     */
    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
