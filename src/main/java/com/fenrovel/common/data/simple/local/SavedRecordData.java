package com.fenrovel.common.data.simple.local;

/**
 * A record type named by its store's contract; no caller reads its fields.
 */
public class SavedRecordData {
}
