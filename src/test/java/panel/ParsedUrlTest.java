/*
 * Checks ParsedUrl.parse: a link's query becomes a map from names to values, and a space in a
 * value or in a name makes parse return null.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A page's link is read into its query values; a query whose name or value is not url-encoded is
 * refused.
 */
public class ParsedUrlTest {

    @Test
    public void queryValuesAreReadAndUnencodedOnesRefused() {
        ParsedUrl url = ParsedUrl.parse("http://example.test/set?wallpaper_id=12&title=Blue");
        assertEquals("12", url.getParams().get("wallpaper_id"));
        assertEquals("Blue", url.getParams().get("title"));
        assertNull(ParsedUrl.parse("http://example.test/set?wallpaper_id=12&title=Blue sky!"));
        assertNull(ParsedUrl.parse("http://example.test/set?wallpaper id=12"));
    }
}
