/*
 * Checks that key presses on an open lock screen become actions handed to the card's engine. One
 * java.lang.reflect.Proxy plays card plugin, card and engine at once, and its handler records
 * every on_key_down action passed to callback as "action:value". The proxy is put in the
 * provider's card queue before the lock screen opens with paper id "2". Three keys are then each
 * pressed and released, and the record is compared with the two expected entries.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.selrorix.lockscreen.ui.LockScreenActivity;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.wallpaper.render.engine.SelrorixSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Keys on the lock screen reach the engine of the card shown, through the cross module, as
 * on_key_down "key" actions naming the key; other keys send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyActionTest {

    @Test
    public void keysReachTheCardsEngine() {
        final List<String> keys = new ArrayList<String>();
        // Because getCard and onCreateEngine return the proxy itself, card calls and engine calls
        // all reach this one handler.
        Object card = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CardPlugin.class, ICard.class, IEngine.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPackageName":
                            return "com.selrorix.plugin.card.andro";
                        case "getCard":
                        case "onCreateEngine":
                            return proxy;
                        case "onCreateView":
                            // onCreateView returns a real SelrorixSurfaceView built on the module
                            // context rather than null.
                            return new SelrorixSurfaceView(ModuleProviders.getContext());
                        case "callback":
                            // Only IActionMap arguments are read. Other argument types, and events
                            // other than on_key_down, add nothing to the list.
                            IActionMap action = args[0] instanceof IActionMap ? (IActionMap) args[0] : null;
                            if (action != null && "on_key_down".equals(action.getEvent())) {
                                keys.add(action.getAction() + ":" + action.getString("value", null));
                            }
                            return null;
                        default:
                            Class<?> type = method.getReturnType();
                            // Every other method gets a neutral value. Returning null from a
                            // proxied method with a primitive return type throws
                            // NullPointerException, so boolean gets false and int gets 0.
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
        ModuleProviders.getPluginProvider().getCardQueue().put("com.selrorix.plugin.card.andro", (CardPlugin) card);
        LockScreenActivity activity = LockScreenStarter.open("2").get();

        // Volume up and menu should each give one action, while KEYCODE_A should give none.
        int[] codes = {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_A};
        for (int code : codes) {
            activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // The string comparison also checks order, which follows the press order. Each key appears
        // once because key up produces no on_key_down entry.
        assertEquals("[key:key_volume_up, key:key_menu]", keys.toString());
    }
}
