/*
 * Inflates progress layouts into a bare Robolectric activity and checks each widget by drawing it
 * into a bitmap and counting pixels of one exact green. show, idle, draw and count are the shared
 * helpers. frame adds a real sleep and a short looper step for EngineProgressBar, whose fill moves
 * forward across frames. Counts are compared as ratios, or against width times bar height, so the
 * widgets' exact sizes from the layouts don't matter.
 */
package com.fenrovel.ui.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selrorix.R;
import com.selrorix.ui.classifyprogress.NumView;
import com.selrorix.ui.classifyprogress.SurfaceViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Each progress bar and number view, inflated from its layout,
 * draws its progress or number and follows a change of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressWidgetsTest {

    /**
     * The opaque green the bars are expected to draw, also passed to setBarColor; count needs an
     * exact match, so blended edge pixels are not counted.
     */
    private static final int GREEN = 0xFF43A047;

    @Test
    public void smoothProgressBarsFillToTheirProgress() {
        Activity activity = show(R.layout.progress_layout_lib);
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progress_dialog_bar_1);
        bar.setProgress(40);
        // Two seconds of looper time lets any fill animation finish before drawing.
        idle();
        assertEquals(40, bar.getProgress());
        int forty = count(draw(bar), GREEN);
        bar.setProgress(80);
        idle();
        assertEquals(80, bar.getProgress());
        // Doubling the progress should about double the green area: the ratio must be 2 within
        // 0.1, e.g. 400 green pixels at 40 and 800 at 80.
        assertEquals(2.0, count(draw(bar), GREEN) / (double) forty, 0.1);

        activity = show(R.layout.inc_download_wallpaper_progress);
        bar = (ProgressBar) activity.findViewById(R.id.download_progress);
        bar.setProgress(50);
        idle();
        assertEquals(50, bar.getProgress());
        // At 50 the green should cover half the bar's area, give or take one row of pixels (the
        // bar's width).
        assertEquals(bar.getWidth() * bar.getHeight() / 2, count(draw(bar), GREEN), bar.getWidth());
    }

    @Test
    public void circleProgressBarTakesItsPictureSize() {
        Activity activity = show(R.layout.progress_layout_lib);
        View circle = activity.findViewById(R.id.progress_bar_circle_1);
        // The circle's layout width is expected to be 32 pixels, and some green must be drawn.
        assertEquals(32, circle.getLayoutParams().width);
        assertTrue(count(draw(circle), GREEN) > 0);
    }

    @Test
    public void engineProgressBarFillsAsTimeGoes() throws Exception {
        Activity activity = show(R.layout.inc_progressbar);
        EngineProgressBar bar = (EngineProgressBar) activity.findViewById(R.id.engine_progressbar);
        // Green with height 6, so a full bar is width x 6 green pixels, the bound checked below.
        bar.setBarColor(GREEN, 6);
        // Sizes the fake surface to the view, so the bar has its drawing area before it starts.
        shadowOf(bar).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.TRANSLUCENT, bar.getWidth(), bar.getHeight());
        bar.startProgress();
        // The frame drawn right at the start has no green; the 500 ms sleep that follows lets
        // progress build up.
        assertEquals(0, count(frame(bar, 500), GREEN));
        int early = count(frame(bar, 0), GREEN);
        // Partial fill: some green, but less than a full bar of width x 6.
        assertTrue(early > 0 && early < bar.getWidth() * 6);
        bar.finishProgress();
        // After finishProgress, one frame followed by 300 ms lets the bar reach full, which the
        // next frame shows.
        frame(bar, 300);
        assertEquals(bar.getWidth() * 6, count(frame(bar, 0), GREEN));
    }

    /**
     * A bar started on first show, before its surface is sized, fills once it is.
     */
    @Test
    public void engineProgressBarStartedBeforeItsSurfaceFills() throws Exception {
        Activity activity = show(R.layout.inc_progressbar);
        EngineProgressBar bar = (EngineProgressBar) activity.findViewById(R.id.engine_progressbar);
        bar.setBarColor(GREEN, 6);
        // Started before the surface has a size, the order a first show can produce.
        bar.startProgress();
        shadowOf(bar).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.TRANSLUCENT, bar.getWidth(), bar.getHeight());
        frame(bar, 500);
        assertTrue(count(frame(bar, 0), GREEN) > 0);
    }

    /**
     * A frame of the bar's surface after some time; each frame sets off the next step.
     */
    private static Bitmap frame(View view, long millis) throws Exception {
        Bitmap bitmap = draw(view);
        // A real sleep, so wall-clock time passes before the next step; then 10 ms of looper time
        // runs the step the drawn frame posted.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return bitmap;
    }

    @Test
    public void numViewDrawsItsNumbers() {
        Activity activity = show(R.layout.inc_wallpaper_info);
        NumView num = (NumView) activity.findViewById(R.id.lock_wallpaper_num_show);
        // Sizes the fake surface to the view before a number is set, as in the engine bar tests.
        shadowOf(num).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.TRANSLUCENT, num.getWidth(), num.getHeight());
        num.setCurrent(3);
        Bitmap three = draw(num);
        // Some white pixels show that a number was drawn.
        assertTrue(count(three, Color.WHITE) > 0);
        num.setCurrent(8);
        // Changing 3 to 8 must change the drawing; the digits' shapes are not checked.
        assertFalse(three.sameAs(draw(num)));
    }

    @Test
    public void surfaceViewContainerDrawsItsBoundContent() {
        Activity activity = show(R.layout.inc_progressbar);
        SurfaceViewContainer surface = (SurfaceViewContainer) activity.findViewById(R.id.wallpaper_classify_progressbar);
        // Binds content inflated from inc_set_lock; the pixel at (16, 16) must be green when shown
        // and fully transparent (0) when hidden.
        surface.bindViews((RelativeLayout) activity.getLayoutInflater().inflate(R.layout.inc_set_lock, null));
        surface.requestLayout();
        surface.setContentShown(true);
        idle();
        assertEquals(GREEN, draw(surface).getPixel(16, 16));
        surface.setContentShown(false);
        idle();
        assertEquals(0, draw(surface).getPixel(16, 16));
    }

    private static Activity show(int layout) {
        // A plain Activity set up through resume; the idle after setContentView lets the layout be
        // measured and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        idle();
        return activity;
    }

    private static void idle() {
        // Moves the main looper's clock two seconds ahead, running delayed messages and animation
        // frames due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        // Visits every pixel and counts exact ARGB matches only.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
