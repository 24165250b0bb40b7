/*
 * Keeps one row per fetched item holding only its unread count, and sums the rows on request.
 * submit deletes every row and inserts the new ones inside one transaction, so getCount sees
 * either the old list or the new one, never a half-written one.
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.component.provider.impl.ListSubmitter;

import java.util.List;

import panel.StringUtil;
import panel.UpdateItem;

/**
 * How many private messages were unread, per other party, when last fetched.
 */
final class PushCountStore implements ListSubmitter {

    private static final String TABLE = DatabaseHelper.PUSH;

    private final DatabaseModule module;

    PushCountStore(DatabaseModule module) {
        this.module = module;
    }

    /**
     * Replaces what is kept with the list. An item's unread count is what its getCount returns.
     */
    @Override
    public void submit(List<UpdateItem> items) {
        SQLiteDatabase db = module.db();
        db.beginTransaction();
        try {
            // Every earlier row is dropped first, so the kept counts are always exactly those of
            // the last submitted list, and an empty list leaves the table empty.
            db.delete(TABLE, null, null);
            for (UpdateItem item : items) {
                ContentValues values = new ContentValues();
                values.put("unread", StringUtil.parseInt(item.getCount(), 0));
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The unread total over what is kept.
     */
    @Override
    public int getCount() {
        // TOTAL gives 0.0 rather than NULL over an empty table, so an empty store reads as 0.
        // getInt then truncates the floating-point total to an int.
        Cursor cursor = module.db().rawQuery("SELECT TOTAL(unread) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
