/*
 * Loads the engine card by name so ModuleManager has a current plugin. It then sends persist
 * events through that plugin's engineCallJava, the path a card's engine uses to ask the app. A put
 * followed by a get on the same key returns the stored value, and a key never put yields an action
 * whose string is null.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.module.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A question the current card's engine sends through its plugin gets the app's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineAnswerTest {

    @Test
    public void engineGetsTheStoredValue() {
        // The return value is not needed. The call is made because it sets the plugin that
        // getPlugin returns next.
        ModuleProviders.getPluginProvider().getCardByName("com.selrorix.plugin.card.engine", null);
        IPlugin plugin = ModuleManager.getPlugin();

        plugin.engineCallJava(EngineEventTest.event("persist", "put", "key", "level", "value", "3"));
        assertEquals("3", plugin.engineCallJava(EngineEventTest.event("persist", "get", "key", "level")).getString());
        // The answer for an unknown key is itself non-null. Only its string is null.
        assertNull(plugin.engineCallJava(EngineEventTest.event("persist", "get", "key", "never")).getString());
    }
}
