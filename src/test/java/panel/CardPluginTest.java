/*
 * Checks how the plugin provider serves cards. The built-in card sits in the card queue under its
 * package with version 13. Asking for the engine card by name returns the built-in card's
 * application and makes it the current card and the current plugin, both in the provider and in
 * ModuleManager. Installing an APK from a file path then adds a new queue entry whose source lies
 * in the APK folder.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.PathUtil;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.PluginProvider;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.selrorix.plugin.card.andro.AndroCardApplication;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.module.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The plugin module holds the built-in card and serves it as the current card; a card APK installed
 * from a path is copied to the APK folder and loaded as a plugin (its dex code cannot run on the
 * JVM, so only the package is checked).
 */
@RunWith(RobolectricTestRunner.class)
public class CardPluginTest {

    @Test
    public void builtInCardIsServed() {
        PluginProvider plugins = ModuleProviders.getPluginProvider();
        // The card queue is keyed by package name.
        CardPlugin andro = plugins.getCardQueue().get("com.selrorix.plugin.card.andro");
        assertEquals(13, andro.getVersion());

        // The name asked for is not the built-in card's package, yet the returned card is the
        // built-in one. The null second argument is accepted.
        ICard card = plugins.getCardByName("com.selrorix.plugin.card.engine", null);
        assertTrue(card instanceof AndroCardApplication);
        // assertSame checks identity, so the provider hands back the same card object on each call
        // rather than a new one.
        assertSame(card, plugins.getCard());
        assertSame(andro, plugins.getCurrentPlugin());
        assertSame(andro, ModuleManager.getPlugin());
        assertEquals(1, card.cardType());

        // the app's own packaged resources stand in for a plugin APK
        plugins.installPluginApk(new File("target/resources.ap_").getAbsolutePath());
        // The new entry is keyed by the installed file's own package, here the app's.
        CardPlugin installed = plugins.getCardQueue().get("com.selrorix");
        assertTrue(installed instanceof PluginTask);
        assertEquals(13, installed.getVersion());
        assertNotNull(installed.getContext());
        // A source directory inside the APK folder shows the file was copied there and not loaded
        // from the path given.
        assertTrue(installed.getSourceDir().startsWith(PathUtil.getApkDir()));
    }
}
