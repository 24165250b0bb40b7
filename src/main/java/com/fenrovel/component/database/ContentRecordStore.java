/*
 * Tracks each content item in the content table by category and id. save creates a row or updates
 * its end time. The status methods store an AbstractContentData.Status ordinal, countPending sets
 * the downloaded flag, and the find methods select rows by those columns through query. Because
 * status is stored as an ordinal, reordering that enum changes the meaning of rows already stored.
 * The marking methods take (id, type), while BY_KEYS binds type first.
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenrovel.common.data.simple.local.AbstractContentData.Status;
import com.fenrovel.common.data.simple.local.ContentRecord;
import com.fenrovel.component.provider.impl.PairRecordStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The content rows ContentStore keeps, one per category (content type) and id, with how far the
 * app has got with each: its status, whether its files are downloaded, and when it ends. The
 * count methods are ContentStore's marks and delete; each returns how many rows it changed.
 */
final class ContentRecordStore implements PairRecordStore {

    private static final String TABLE = DatabaseHelper.CONTENT;
    /**
     * Binds category first, then id; every caller here passes {type, id} in that order.
     */
    private static final String BY_KEYS = "category=? AND id=?";

    private final DatabaseModule module;

    ContentRecordStore(DatabaseModule module) {
        this.module = module;
    }

    /**
     * Adds the row, or updates the end time of a row already kept, whose progress stays.
     */
    @Override
    public void save(ContentRecord record) {
        ContentValues values = new ContentValues();
        values.put("end_time", record.getEndTime());
        String[] keys = {record.getCategory(), record.getId()};
        // The update runs first, so a row already kept gets only its end time changed, keeping
        // status and downloaded. When no row matches, the insert leaves status and downloaded at
        // their defaults of 0.
        if (module.db().update(TABLE, values, BY_KEYS, keys) == 0) {
            values.put("category", record.getCategory());
            values.put("id", record.getId());
            module.db().insert(TABLE, null, values);
        }
    }

    @Override
    public ContentRecord findByKeys(String type, String id) {
        List<ContentRecord> list = query(BY_KEYS, type, id);
        // The primary key allows at most one match.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Marks the content skipped.
     */
    @Override
    public int countByKeyPair(String id, String type) {
        return setStatus(id, type, Status.skipped);
    }

    /**
     * Marks the content read.
     */
    @Override
    public int countMatching(String id, String type) {
        return setStatus(id, type, Status.read);
    }

    /**
     * Deletes the content's rows, whatever their type.
     */
    @Override
    public int countByOwner(String id) {
        // Removes the id's rows in every category, so the count can be more than 1.
        return module.db().delete(TABLE, "id=?", new String[]{id});
    }

    /**
     * Marks the content failed.
     */
    @Override
    public int countActive(String id, String type) {
        return setStatus(id, type, Status.failed);
    }

    /**
     * Marks the content's files downloaded; its status stays.
     */
    @Override
    public int countPending(String id, String type) {
        ContentValues values = new ContentValues();
        values.put("downloaded", 1);
        // Only downloaded is written; a result of 0 means no row had that category and id.
        return module.db().update(TABLE, values, BY_KEYS, new String[]{type, id});
    }

    /**
     * The type's contents still to download: not downloaded, and neither read, failed nor skipped.
     */
    @Override
    public List<ContentRecord> findAllByOwner(String type) {
        // The ordinal is bound as text; the status column's integer affinity turns it back into a
        // number for the comparison.
        return query("category=? AND downloaded=0 AND status=?", type, String.valueOf(Status.init.ordinal()));
    }

    /**
     * All the type's contents.
     */
    @Override
    public List<ContentRecord> findAllByKey(String type) {
        return query("category=?", type);
    }

    /**
     * The type's contents whose end time (milliseconds) has passed.
     */
    @Override
    public List<ContentRecord> findAllActive(String type) {
        // end_time is text, so it is cast before comparing. Null or non-numeric values fail the >
        // 0 test and are left out. Example: end_time "1000" with the clock at 2000 matches; "3000"
        // does not match yet.
        return query("category=? AND CAST(end_time AS INTEGER) > 0 AND CAST(end_time AS INTEGER) < ?", type,
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The type's contents ready to show: downloaded, and neither failed nor skipped.
     */
    @Override
    public List<ContentRecord> findAllPending(String type) {
        // Status is not checked against read, so read contents are still returned.
        return query("category=? AND downloaded=1 AND status NOT IN (?, ?)", type,
                String.valueOf(Status.failed.ordinal()), String.valueOf(Status.skipped.ordinal()));
    }

    private int setStatus(String id, String type, Status status) {
        ContentValues values = new ContentValues();
        // The enum's ordinal is what gets stored.
        values.put("status", status.ordinal());
        return module.db().update(TABLE, values, BY_KEYS, new String[]{type, id});
    }

    private List<ContentRecord> query(String where, String... args) {
        List<ContentRecord> list = new ArrayList<ContentRecord>();
        // Columns are read by position, so the order of this projection must match the getString
        // and getInt indexes below. Ordering by rowid returns rows in the order they were first
        // inserted.
        Cursor cursor = module.db().query(TABLE, new String[]{"category", "id", "status", "end_time"}, where, args,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ContentRecord record = new ContentRecord();
                record.setCategory(cursor.getString(0));
                record.setId(cursor.getString(1));
                record.setStatus(cursor.getInt(2));
                record.setEndTime(cursor.getString(3));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
