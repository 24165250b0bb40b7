/*
 * Implements CacheLookup in two tiers. findPrimary defers to WallpaperXmlParser. findSecondary
 * reads the bundled source.xml fully into memory, parses it through the document provider, and
 * returns the result only if the parsed data is a WallpaperSourceData.
 */
package panel;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.AssetsUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.CacheLookup;
import com.fenrovel.util.function.WallpaperXmlParser;
import com.fenrovel.xml.vtd.IParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Finds a wallpaper's description: first among the downloaded ones (wallpaper/<id>/source.xml in
 * the data folder), second among those the app ships (the same path under the assets'
 * fenrovel/ folder).
 */
public class UiCacheLookup implements CacheLookup {

    private static final Logger log = LoggerFactory.getLogger(UiCacheLookup.class);

    @Override
    public WallpaperSourceData findPrimary(String id) {
        return WallpaperXmlParser.getWallpaperSourceData(id);
    }

    @Override
    public WallpaperSourceData findSecondary(String id) {
        try {
            InputStream in = AssetsUtil.open("fenrovel/wallpaper/" + id + "/source.xml");
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The loop ends when read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                IParser parser = ModuleProviders.getDocumentProvider().parseXml(bytes.toByteArray());
                SimpleData data = parser != null ? parser.getData() : null;
                // A null parser or any other parsed type gives null.
                return data instanceof WallpaperSourceData ? (WallpaperSourceData) data : null;
            } finally {
                // Closed in finally so the asset stream is released even when reading or parsing
                // throws.
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, is logged at info level and is treated as no
            // bundled wallpaper.
            log.info("no bundled wallpaper {}", id);
            return null;
        }
    }
}
