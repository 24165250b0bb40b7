/*
 * Helpers the panel tests share: opening the lock screen, waiting out the first-run hint,
 * dragging, opening the panel, installing fake launchable apps, and tapping grid cells. waitFor is
 * the core. Each pass advances the main looper 16 ms, updates the drawing time from the looper
 * clock, draws the whole window into a bitmap, and sleeps 10 ms of real time, so both
 * looper-driven and wall-clock animations advance before the condition is checked again.
 */
package panel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.selrorix.R;
import com.selrorix.lockscreen.LockScreenStarter;
import com.selrorix.ui.panel.view.FollowFingerViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main thread and draws the panel, as the screen would, until a condition holds.
 */
final class PanelFixture {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PanelFixture() {
    }

    /**
     * Opens the lock screen as the app does, on wallpaper "7"; the panel is in its window.
     */
    static Activity lockScreen() {
        Activity activity = LockScreenStarter.open("7").get();
        // Fails with a clear message instead of a later null pointer when the lock screen has no
        // panel.
        if (activity.findViewById(R.id.control_panel) == null) {
            throw new AssertionError("no panel on the lock screen");
        }
        return activity;
    }

    /**
     * Shows the panel for its first frames: on the first run its handle bobs to hint at the
     * panel, and a drag waits until that is over.
     */
    static void settle(View panel) throws Exception {
        final View hint = panel.findViewById(R.id.hint_text);
        // waitFor checks its condition after a frame, so an always-true condition runs exactly one
        // frame. This lays out and draws the panel before the hint is read.
        waitFor(panel, () -> true);
        waitFor(panel, () -> hint.getVisibility() != View.VISIBLE);
    }

    /**
     * Drags the finger straight up or down the view, from one height to another.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // For example, fromY 100 and toY 10 give moves at 91, 82, and so on down to 10, 40 ms
        // apart. The up event follows at 500 ms, after the last move at 400 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * Pulls the panel up by its handle and waits until it is open.
     */
    static void open(View panel) throws Exception {
        final FollowFingerViewGroup group = (FollowFingerViewGroup) panel.findViewById(R.id.control_panel);
        // The 5 px offset puts the down event inside the handle rather than on its edge.
        drag(group, panel.findViewById(R.id.handle).getTop() + 5, 10);
        waitFor(panel, () -> group.isOpen());
    }

    /**
     * Puts an app with a launcher activity on the phone.
     */
    static void installApp(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        // The label is set as a non-localized label so it shows without any resources for the
        // package.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The activity and its MAIN/LAUNCHER filter make the package show up in queries for
        // launchable apps.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Taps the grid's cell at the position, the way a finger does.
     */
    static void tap(GridView grid, int position) {
        // Child indexes count from the first visible position, so the position must be on screen.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // performClick returns false when the cell has no click listener of its own. The grid's
        // item click is then used instead, as a real tap on an adapter view would be.
        if (!cell.performClick()) {
            grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        }
        // Runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Repeats frames until the condition holds, always running at least one frame and failing
     * after 5 seconds of wall time. The bitmap is at least 1 x 1 because createBitmap rejects a
     * zero size, which a window not yet laid out would have.
     */
    static void waitFor(View view, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        Bitmap frame = Bitmap.createBitmap(Math.max(1, view.getRootView().getWidth()), Math.max(1, view.getRootView().getHeight()), Bitmap.Config.ARGB_8888);
        do {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // A frame: the panel's own slides go by the wall clock, view animations by the frame
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // View animations read the attach info's drawing time, so setting it to the looper
            // clock lets them advance with each 16 ms step. The view must be attached for its
            // attach info to exist.
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.getRootView().draw(new Canvas(frame));
            // The real sleep lets wall-clock slides advance and lets other threads run between
            // frames.
            Thread.sleep(10);
        } while (!condition.call());
    }
}
