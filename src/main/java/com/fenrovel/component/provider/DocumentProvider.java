/*
 * Declares the document module: text or DocumentData by id, a shared DocumentCache, saving and
 * loading a DocumentData by path and name, and VTD parsing of XML from bytes or a file, either of
 * which may throw VTDNavParserException.
 */
package com.fenrovel.component.provider;

import com.fenrovel.common.data.simple.DocumentCache;
import com.fenrovel.common.data.simple.DocumentData;
import com.fenrovel.xml.vtd.IParser;
import com.fenrovel.xml.vtd.exception.VTDNavParserException;

public interface DocumentProvider extends IModuleProvider {

	String getDocumentText(String id);

	DocumentData getDocument(String id);

	DocumentCache getDocumentCache();

	boolean saveDocument(String path, String name, DocumentData doc);

	DocumentData loadDocument(String path, String name);

	IParser parseXml(byte[] xmlBytes) throws VTDNavParserException;

	IParser parseDocumentFile(String path) throws VTDNavParserException;

}
