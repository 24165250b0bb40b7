/*
 * Checks that dragging the handle opens and closes the panel, and that the card underneath gets no
 * touches while the panel is open. A card whose engine takes every touch replaces the built-in
 * card in the queue. The touch probe therefore reports false only when the panel blocks touches,
 * and page flipping is checked along with it. A final gesture pulls the panel past fully open and
 * checks that it then tracks the finger with no lag.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.PanelProvider;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.selrorix.R;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.IEventCallback;
import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.card.impl.IView;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.ui.panel.view.FollowFingerViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Dragging the handle up opens the panel over the lock screen, with the
 * card's engine taking no touches while it is open, and dragging it down closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelDragTest {

    @Test
    public void dragUpOpensAndDragDownCloses() throws Exception {
        TouchCard card = new TouchCard();
        // The card is put under the built-in card's package before the lock screen opens, so the
        // lock screen loads this card instead.
        ModuleProviders.getPluginProvider().getCardQueue().put(card.getPackageName(), card);
        View panel = PanelFixture.lockScreen().getWindow().getDecorView();
        PanelProvider panels = ModuleProviders.getPanelProvider();
        FollowFingerViewGroup group = (FollowFingerViewGroup) panel.findViewById(R.id.control_panel);
        View handle = panel.findViewById(R.id.handle);

        PanelFixture.settle(panel);
        // Drags from 5 px below the handle's top up to y = 10, near the top of the group.
        PanelFixture.drag(group, handle.getTop() + 5, 10);
        PanelFixture.waitFor(panel, () -> group.isOpen());
        assertTrue(panels.isPanelOpen());
        assertFalse(touchEngine());
        assertFalse(ModuleProviders.getCurlPageProvider().isFlipEnabled());

        // Drags back down to 5 px above the group's bottom.
        PanelFixture.drag(group, handle.getTop() + 5, group.getHeight() - 5);
        PanelFixture.waitFor(panel, () -> !group.isOpen() && !panels.isPanelOpen());
        assertTrue(touchEngine());
        assertTrue(ModuleProviders.getCurlPageProvider().isFlipEnabled());

        // pulled up past fully open, the panel follows the finger back down at once
        long t = SystemClock.uptimeMillis();
        float x = group.getWidth() / 2f;
        // The finger goes down on the handle and moves to y = 10, above the open position, so the
        // panel is pulled past fully open.
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, handle.getTop() + 5, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 10, 0));
        // The handle position while the finger is past the open position.
        int open = handle.getTop();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, x, 50, 0));
        // Moving the finger from 10 to 50 moves the handle by the same 40 px at once, with no
        // overshoot to work off first.
        assertEquals(open + 40, handle.getTop());
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 50, 0));
    }

    /**
     * Sends a down event at (5, 5) with a null view to the render engine provider. The result is
     * whether it took the touch, which with TouchCard means the touch reached the card's engine.
     */
    private static boolean touchEngine() {
        long t = SystemClock.uptimeMillis();
        return ModuleProviders.getRenderEngineProvider().onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /**
     * A card standing where the built-in card is, whose engine takes every touch it gets.
     */
    static final class TouchCard implements CardPlugin, ICard, IEngine, IView {
        /**
         * The plain view the card shows. It is created with the module context when the card is
         * built.
         */
        private final View view = new View(ModuleProviders.getContext());
        /**
         * Taking every touch is what makes the touch probe show whether the panel let the touch
         * through.
         */
        public boolean onTouch(View view, MotionEvent event) { return true; }
        public IEngine onCreateEngine() { return this; }
        public ICard getCard() { return this; }
        public String getPackageName() { return "com.selrorix.plugin.card.andro"; }
        public int getVersion() { return 14; }
        public Context getContext() { return ModuleProviders.getContext(); }
        public String getSourceDir() { return null; }
        public IAction engineCallJava(IActionMap actionMap) { return null; }
        public String getName() { return getPackageName(); }
        public String getDescription() { return null; }
        public IEvent getEvent() { return this; }
        public int getPriority() { return 0; }
        public void onCreate(IPlugin plugin) { }
        public int cardType() { return 1; }
        public IView onCreateView() { return this; }
        public IView onCreateView(Bundle bundle) { return this; }
        public View getView() { return view; }
        public void resumeModule() { }
        public void pauseModule() { }
        public void onDestory() { }
        public void callPlugin(IActionMap actionMap, IEventCallback callback) { }
        public void loadData(IAction[] sourceData) { }
        public void callback(IActionMap actionMap, boolean succ) { }
        public void callback(IAction[] actions) { }
    }
}
