/*
 * Writable content record: it adds setters for fields that AbstractContentData only reads, plus a
 * category field. Each setter stores its text under the same key the matching getter reads, so a
 * set value reads back unchanged; nothing is checked or converted.
 */
package com.fenrovel.common.data.simple.local;

/**
 * The row kept for one content: its id, category (the content type) and the fields that decide
 * when it shows.
 */
public class ContentRecord extends AbstractContentData {

    public final void setEnabled(String enabled) {
        setValue("enabled", enabled);
    }

    public final void setExtra(String extra) {
        setValue("extra", extra);
    }

    public final void setStartTime(String startTime) {
        setValue("start_time", startTime);
    }

    public final void setEndTime(String endTime) {
        setValue("end_time", endTime);
    }

    public final void setDisplayMode(String displayMode) {
        setValue("display_mode", displayMode);
    }

    public final String getCategory() {
        return getValue("category");
    }

    public final void setCategory(String category) {
        setValue("category", category);
    }
}
