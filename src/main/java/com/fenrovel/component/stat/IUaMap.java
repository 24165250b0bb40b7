/*
 * Append returns an IUaMap, so calls can chain; toArray exports the recorded entries.
 */
package com.fenrovel.component.stat;

/**
 * The values recorded with one usage event, in the order they were appended.
 */
public interface IUaMap {

    IUaMap append(String key, Object value);

    String[][] toArray();
}
