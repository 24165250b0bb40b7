/*
 * Base for server-pushed content records: typed getters over string values such as id, enabled
 * flag, schedule times, display mode and network type, plus a status held in a Java field.
 * Subclasses add their own fields and children on top.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.DocumentData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.StringUtil;

/**
 * Content pushed by the server: when and on which network it shows, whether it is enabled, and
 * how far the app has got with it (a Status ordinal).
 */
public abstract class AbstractContentData extends DefaultSimpleData implements DocumentData {

    /**
     * How far the app has got with a content; stored as the ordinal.
     */
    public enum Status {
        /**
         * New constants belong at the end, because stored statuses are ordinals and reordering
         * would change what saved numbers mean.
         */
        init, read, downloaded, failed, skipped
    }

    /**
     * Starts at 0, the init ordinal; it lives outside the key-value store that getValue and
     * setValue use.
     */
    private int status;

    public String getId() {
        return getValue("id");
    }

    public void setId(String id) {
        setValue("id", id);
    }

    public final String getEnabled() {
        return getValue("enabled");
    }

    public final String getExtra() {
        return getValue("extra");
    }

    public final String getStartTime() {
        return getValue("start_time");
    }

    public final String getEndTime() {
        return getValue("end_time");
    }

    public final String getDisplayMode() {
        return getValue("display_mode");
    }

    public final String getNetworkType() {
        return getValue("network_type");
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    protected final long getLong(String key) {
        // Missing or unparsable text reads as 0, the default handed to parseLong.
        return StringUtil.parseLong(getValue(key), 0L);
    }
}
