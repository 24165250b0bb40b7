/*
 * Holds the value a protocol response delivers: each accept replaces the one before, and the
 * volatile field lets a getValue on another thread see the newest.
 */
package com.fenrovel.component.wallpaper.protocol;

import com.fenrovel.component.provider.impl.ValueSink;

/**
 * Takes the values of a protocol response; keeps the last one.
 */
public class ProtocolResponse implements ValueSink {

    private volatile String value;

    @Override
    public void accept(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
