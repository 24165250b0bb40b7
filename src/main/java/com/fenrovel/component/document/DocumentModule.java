/*
 * Keeps documents as XML files in the app's files folder and turns XML bytes into data. Saving
 * formats a DocumentData with the shared XmlDataParser and writes it as UTF-8. Loading reads the
 * file's bytes, parses them through parseXml and keeps the result only when it is a DocumentData.
 * An id is the path under the files folder without its .xml suffix, so saveDocument(path, name)
 * and getDocument(path + "/" + name) address the same file. Read and parse failures are logged and
 * become null or false, except in parseXml and parseDocumentFile, which throw
 * VTDNavParserException.
 */
package com.fenrovel.component.document;

import com.fenrovel.common.data.simple.DocumentCache;
import com.fenrovel.common.data.simple.DocumentData;
import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.XmlDataParser;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.component.provider.DocumentProvider;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.xml.vtd.IParser;
import com.fenrovel.xml.vtd.exception.VTDNavParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The document module: keeps documents as XML files under the app's files folder, the document
 * named by a path and a name at files/&lt;path&gt;/&lt;name&gt;.xml, each read back as the class it
 * was saved from, and parses XML into data.
 */
public final class DocumentModule extends AbstractModule implements DocumentProvider {

    private static final Logger log = LoggerFactory.getLogger(DocumentModule.class);
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final XmlDataParser parser = new XmlDataParser();

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.document;
    }

    /**
     * The text of the document whose id is "&lt;path&gt;/&lt;name&gt;", or null when there is none.
     */
    @Override
    public String getDocumentText(String id) {
        File file = file(id);
        // A missing file simply means no document, and no error is logged.
        if (!file.exists()) {
            return null;
        }
        try {
            // Bytes are decoded as UTF-8, the same charset saveDocument writes with.
            return new String(read(file), UTF_8);
        } catch (IOException e) {
            log.error("read document " + id, e);
            return null;
        }
    }

    /**
     * The document whose id is "&lt;path&gt;/&lt;name&gt;", or null when there is none or it cannot be read.
     */
    @Override
    public DocumentData getDocument(String id) {
        File file = file(id);
        if (!file.exists()) {
            return null;
        }
        try {
            // Parsing goes through parseDocumentFile, so an unreadable file also arrives here as a
            // VTDNavParserException and is logged.
            SimpleData data = parseDocumentFile(file.getPath()).getData();
            // XML that parses but does not yield a DocumentData also gives null.
            return data instanceof DocumentData ? (DocumentData) data : null;
        } catch (VTDNavParserException e) {
            log.error("load document " + id, e);
            return null;
        }
    }

    /**
     * No cache is kept: documents are read from their files each time.
     */
    @Override
    public DocumentCache getDocumentCache() {
        return null;
    }

    @Override
    public boolean saveDocument(String path, String name, DocumentData doc) {
        File file = file(path + "/" + name);
        // The folders for the path are created first so that a new path can be saved into. The
        // result of mkdirs is not checked, and a failure surfaces as an IOException from the
        // stream.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The root passed is either null or the document's class name, as rootOf decides.
            out.write(parser.format(doc, rootOf(doc)).getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            log.error("save document " + file, e);
            return false;
        } finally {
            // close runs whether or not the write succeeded and swallows its own failure, so the
            // returned result reflects only the write.
            close(out);
        }
    }

    @Override
    public DocumentData loadDocument(String path, String name) {
        return getDocument(path + "/" + name);
    }

    @Override
    public IParser parseXml(byte[] xmlBytes) throws VTDNavParserException {
        try {
            // Every parser failure, checked or unchecked, is wrapped in a VTDNavParserException.
            final SimpleData data = parser.parse(new String(xmlBytes, UTF_8));
            // The data is parsed once and captured, so getData returns the same object on every
            // call.
            return new IParser() {
                @Override
                public SimpleData getData() {
                    return data;
                }
            };
        } catch (Exception e) {
            throw new VTDNavParserException("bad xml", e);
        }
    }

    /**
     * Parses the XML file at path (an absolute path).
     */
    @Override
    public IParser parseDocumentFile(String path) throws VTDNavParserException {
        try {
            return parseXml(read(new File(path)));
        } catch (IOException e) {
            throw new VTDNavParserException("cannot read " + path, e);
        }
    }

    /**
     * Null when the document's own element name reads back as its class; otherwise its class name,
     * which the parser takes as the class to read the element with.
     */
    private static String rootOf(DocumentData doc) {
        for (DATA_NAME name : DATA_NAME.values()) {
            // Both the element name and the class must match the same DATA_NAME entry. For
            // example, a subclass saved under its parent's name matches no entry and gets its own
            // class name as the root.
            if (name.name().equals(doc.getDataName()) && name.getClassName().equals(doc.getClass().getName())) {
                return null;
            }
        }
        return doc.getClass().getName();
    }

    private File file(String id) {
        // For the id "a/b" this is the file a/b.xml inside the files folder.
        return new File(getContext().getFilesDir(), id + ".xml");
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes at a time until read returns -1 at the end of the file.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                log.verbose(e);
            }
        }
    }
}
