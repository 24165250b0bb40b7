/*
 * Puts a recording card into the plugin provider's card queue, creates a home engine on a 100x100
 * surface, and sends it a down touch and an up touch. The test checks that both touches reach the
 * card's engine, in order. TouchRecordingCard is plugin, card and engine in one object, so the
 * list the engine fills is the list the test reads. The card is registered before the service
 * starts.
 */
package com.fenrovel.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.IEventCallback;
import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.card.impl.IView;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the wallpaper reach the engine of the card that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTouchTest {

    @Test
    public void touchesReachTheCardsEngine() throws Exception {
        TouchRecordingCard card = new TouchRecordingCard();
        // Keyed by the card's own package name, so a lookup by that name finds this object.
        ModuleProviders.getPluginProvider().getCardQueue().put(card.getPackageName(), card);
        FenrovelLiveWallpaper service = Robolectric.setupService(FenrovelLiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Not a preview; the touches below fall at (10, 20), inside this surface.
        new WallpaperSurface(100, 100).show(engine, false);

        long now = SystemClock.uptimeMillis();
        // Both events share the same downTime and the up comes 50 ms later, forming one tap;
        // metaState is 0.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 20, 0));

        // Exactly two entries shows that neither touch was dropped or delivered twice.
        assertEquals(2, card.touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, card.touches.get(0).intValue());
        assertEquals(MotionEvent.ACTION_UP, card.touches.get(1).intValue());
    }

    /**
     * A card plugin standing where the built-in card is, whose engine notes each touch it gets.
     */
    static final class TouchRecordingCard implements CardPlugin, ICard, IEngine {

        /**
         * Action codes in arrival order; onTouch is the only code that adds to the list.
         */
        final List<Integer> touches = new ArrayList<Integer>();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getAction is stored as it is; for these single-pointer events it equals the plain
            // action code the test compares against.
            touches.add(event.getAction());
            // Returns true, reporting the touch as consumed.
            return true;
        }

        @Override
        public IEngine onCreateEngine() {
            // Returns itself, so touches given to the engine land in touches.
            return this;
        }

        @Override
        public ICard getCard() {
            // Returns itself as well; getEvent does the same, so one instance plays every role.
            return this;
        }

        @Override
        public String getPackageName() {
            // The key under which the test puts the card into the queue.
            return "com.selrorix.plugin.card.andro";
        }

        @Override
        public int getVersion() {
            return 14;
        }

        @Override
        public Context getContext() {
            // Uses the app's own context, as there is no separate plugin package behind this card.
            return ModuleProviders.getContext();
        }

        @Override
        public String getSourceDir() {
            // From here on, members return null or 0 or do nothing; only onTouch records anything.
            return null;
        }

        @Override
        public IAction engineCallJava(IActionMap actionMap) {
            return null;
        }

        @Override
        public String getName() {
            return getPackageName();
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public IEvent getEvent() {
            return this;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void onCreate(IPlugin plugin) {
        }

        @Override
        public int cardType() {
            return 1;
        }

        @Override
        public IView onCreateView() {
            return null;
        }

        @Override
        public IView onCreateView(Bundle bundle) {
            return null;
        }

        @Override
        public void onDestory() {
        }

        @Override
        public void callPlugin(IActionMap actionMap, IEventCallback callback) {
        }

        @Override
        public void loadData(IAction[] sourceData) {
        }

        @Override
        public void callback(IActionMap actionMap, boolean succ) {
        }

        @Override
        public void callback(IAction[] actions) {
        }
    }
}
