/*
 * ua takes an event id together with its keys and values as a two-dimensional string array.
 */
package com.selrorix.plugin.module;

/**
 * Answers whether a named function is on, and takes usage events as key/value pairs.
 */
public interface FunctionSwitchProvider {

    public boolean functionEnable(String function);

    public void ua(String eventId, String[][] keyValues);

}
