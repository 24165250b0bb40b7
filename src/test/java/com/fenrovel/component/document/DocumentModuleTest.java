/*
 * Covers the document provider and the wallpaper XML reader. An object saved under a directory and
 * name loads back with its fields, even text with XML special characters, while a name never saved
 * loads null. A source.xml written under the wallpaper's folder parses into WallpaperSourceData,
 * and malformed bytes make parseXml throw.
 */
package com.fenrovel.component.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrovel.common.data.simple.local.ContentRecord;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.DocumentProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.WallpaperXmlParser;
import com.fenrovel.xml.vtd.exception.VTDNavParserException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A document saved by path and name loads back; an XML file parses into the data its reader takes.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentModuleTest {

    @Test
    public void documentLoadsBackAndXmlParsesIntoData() throws Exception {
        DocumentProvider documents = ModuleProviders.getDocumentProvider();
        ContentRecord record = new ContentRecord();
        record.setId("12");
        // Angle brackets, an ampersand and quotes check that such text survives the round trip
        // unchanged.
        record.setExtra("a <b> & \"c\"");
        assertTrue(documents.saveDocument("content", "panel_12", record));
        ContentRecord loaded = (ContentRecord) documents.loadDocument("content", "panel_12");
        assertEquals("12", loaded.getId());
        assertEquals("a <b> & \"c\"", loaded.getExtra());
        assertNull(documents.loadDocument("content", "panel_13"));
        // a class DATA_NAME does not list loads back as itself too
        NotificationData notification = new NotificationData();
        notification.setId("3");
        documents.saveDocument("content", "notification_3", notification);
        assertEquals("3", ((NotificationData) documents.loadDocument("content", "notification_3")).getId());

        // Placed at the path the parser reads for id w5, made absolute by FileUtil.
        File source = new File(FileUtil.toAbsolutePath("wallpaper/w5/source.xml"));
        source.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(source);
        out.write(("<wallpaper_source id=\"w5\" version=\"2\"><plugin id=\"p1\"/></wallpaper_source>").getBytes("UTF-8"));
        // Closed before parsing, so all bytes are on disk.
        out.close();
        WallpaperSourceData data = WallpaperXmlParser.getWallpaperSourceData("w5");
        assertEquals("2", data.getVersion());
        assertEquals("p1", data.getPluginEntry().getValue("id"));

        try {
            // Cut off in the middle of an attribute. fail() runs only if no exception is thrown.
            documents.parseXml("<wallpaper_source id=".getBytes("UTF-8"));
            fail();
        } catch (VTDNavParserException expected) {
        }
    }
}
