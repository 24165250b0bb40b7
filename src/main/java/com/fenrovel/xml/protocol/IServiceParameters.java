package com.fenrovel.xml.protocol;

/**
 * Parameters of a service request; declares no members.
 */
public interface IServiceParameters {
}
