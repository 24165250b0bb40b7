package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.module.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 18: a question the current card's engine sends through its plugin gets the app's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineAnswerTest {

    private static IActionMap persist(String action, String key, String value) {
        IActionMap map = ActionCreator.createActionMap();
        map.setEvent("persist");
        map.setAction(action);
        map.put("key", ActionCreator.createStringAction(key));
        if (value != null) {
            map.put("value", ActionCreator.createStringAction(value));
        }
        return map;
    }

    @Test
    public void engineGetsTheStoredValue() {
        ModuleProviders.getPluginProvider().getCardByName("com.selrorix.plugin.card.engine", null);
        IPlugin plugin = ModuleManager.getPlugin();

        plugin.engineCallJava(persist("put", "level", "3"));
        assertEquals("3", plugin.engineCallJava(persist("get", "level", null)).getString());
        assertNull(plugin.engineCallJava(persist("get", "never", null)).getString());
    }
}
