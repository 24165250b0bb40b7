/*
 * Sends engine events through the cross provider and checks what each registered handler does. The
 * message event shows a toast, the persist event stores and returns values, and the open_website
 * event starts a view intent. The scale event has no handler and answers null. Two binders are
 * then registered for scale, and each registers another one from inside its own callback.
 * Dispatching on a separate thread still reaches both original binders.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenrovel.component.provider.CrossProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardActionBinder;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An engine event sent through the cross module reaches the handler the UI module
 * registered for it, whose work shows; an event nobody registered gets no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineEventTest {

    /**
     * Builds an action map whose trailing arguments are read as key/value pairs. For example,
     * ("persist", "get", "key", "volume") gives event persist, action get and key mapped to
     * "volume". An odd number of trailing arguments throws on the missing value at i + 1.
     */
    static IActionMap event(String event, String action, String... keysAndValues) {
        IActionMap map = ActionCreator.createActionMap();
        map.setEvent(event);
        map.setAction(action);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], ActionCreator.createStringAction(keysAndValues[i + 1]));
        }
        return map;
    }

    @Test
    public void engineEventsReachTheirHandlers() throws Exception {
        final CrossProvider cross = ModuleProviders.getCrossProvider();
        Application app = (Application) ModuleProviders.getContext();

        cross.getAction(event("message", "show", "text", "Hello from the card"));
        // The toast is posted to the main thread, so it only exists after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello from the card", ShadowToast.getTextOfLatestToast());

        // A put answers with the value it stored, "7". The get below returns it.
        assertEquals("7", cross.getAction(event("persist", "put", "key", "volume", "value", "7")).getString());
        assertEquals("7", cross.getAction(event("persist", "get", "key", "volume")).getString());

        cross.getAction(event("open_website", "open", "url", "https://example.org/page"));
        // Pops the intent the handler started, which was recorded rather than launched.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/page", started.getDataString());

        // Nothing is registered for scale yet, so the cross provider answers null.
        assertNull(cross.getAction(event("scale", "zoom")));

        // binders registered for an event while an engine thread dispatches it leave
        // the dispatch going on to the others
        final int[] calls = new int[1];
        // isCardSupported is the call that registers a binder here. Each original binder adds a
        // new scale binder while the dispatch is iterating over the registered ones.
        for (int i = 0; i < 2; i++) {
            cross.isCardSupported(new CardActionBinder() {
                public void bindActions(IActionMap map) {
                    calls[0]++;
                    cross.isCardSupported(new CardActionBinder() {
                        public void bindActions(IActionMap map) { }
                        public EnumUtil.Event getEvent() { return EnumUtil.Event.scale; }
                    });
                }
                public EnumUtil.Event getEvent() { return EnumUtil.Event.scale; }
            });
        }
        // The dispatch runs off the main thread, as an engine thread would. A daemon thread cannot
        // keep the JVM alive if it hangs.
        Thread engine = new Thread(() -> cross.getAction(event("scale", "zoom")));
        engine.setDaemon(true);
        engine.start();
        // Waits at most 10 seconds. Once the thread has ended, the join makes its write to calls
        // visible here.
        engine.join(10000);
        // Two calls means each original binder ran once and the binders added during dispatch did
        // not stop it. The added ones do not touch the counter.
        assertEquals(2, calls[0]);
    }
}
