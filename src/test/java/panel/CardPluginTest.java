package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.PluginProvider;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.selrorix.plugin.card.andro.AndroCardApplication;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.module.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plugin module holds the built-in card and serves it as the current card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPluginTest {

    @Test
    public void builtInCardIsServed() {
        PluginProvider plugins = ModuleProviders.getPluginProvider();
        CardPlugin andro = plugins.getCardQueue().get("com.selrorix.plugin.card.andro");
        assertEquals(13, andro.getVersion());

        ICard card = plugins.getCardByName("com.selrorix.plugin.card.engine", null);
        assertTrue(card instanceof AndroCardApplication);
        assertSame(card, plugins.getCard());
        assertSame(andro, plugins.getCardList());
        assertSame(andro, ModuleManager.getPlugin());
        assertEquals(1, card.cardType());
    }
}
