package com.fenrovel.common.data.simple.parent;

/**
 * A request to the server. Its values and children are sent; the answer comes back as a new
 * instance of the same class.
 */
public abstract class AbstractSimpleProtocol extends DefaultSimpleData {
}
