/*
 * Implementers handle both outcomes: handleSimpleData gets the parsed data and handleError gets a
 * ProtocolErrorPackage.
 */
package com.fenrovel.xml.protocol;

import com.fenrovel.common.data.simple.SimpleData;

/**
 * Receives the server's answer to a protocol: the parsed data, or the error.
 */
public interface IProtocolCallBack {

    void handleSimpleData(SimpleData data);

    void handleError(ProtocolErrorPackage error);
}
