package com.fenrovel.xml.vtd;

import com.fenrovel.common.data.simple.SimpleData;

/**
 * A parsed XML document.
 */
public interface IParser {

    /**
     * The document's root element as data, with everything under it.
     */
    SimpleData getData();
}
