/*
 * Builds the file path from the id, checks that the file exists and hands it to the document
 * provider's parser. The result is kept only if it is WallpaperSourceData, and every failure along
 * the way becomes null.
 */
package com.fenrovel.util.function;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.xml.vtd.IParser;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Reads a downloaded wallpaper's description, kept at wallpaper/<id>/source.xml in the data folder.
 */
public final class WallpaperXmlParser {

    private static final Logger log = LoggerFactory.getLogger(WallpaperXmlParser.class);

    private WallpaperXmlParser() {
    }

    /**
     * The wallpaper's source data, or null when it has no readable description.
     */
    public static WallpaperSourceData getWallpaperSourceData(String wallpaperId) {
        if (wallpaperId == null) {
            return null;
        }
        // For example, the id "w1" gives the absolute form of "wallpaper/w1/source.xml".
        String path = FileUtil.toAbsolutePath("wallpaper/" + wallpaperId + "/source.xml");
        if (!FileUtil.exists(path)) {
            return null;
        }
        try {
            IParser parser = ModuleProviders.getDocumentProvider().parseDocumentFile(path);
            SimpleData data = parser != null ? parser.getData() : null;
            // A document that parses to some other data type also gives null rather than a cast
            // error.
            return data instanceof WallpaperSourceData ? (WallpaperSourceData) data : null;
        } catch (Exception e) {
            // Parser errors are logged with their stack and swallowed, so callers only ever see
            // null.
            log.error("", e);
            return null;
        }
    }
}
