/*
 * Keeps a list of designer works in one table, one row per work, each row holding the work's
 * values as JSON text written by Records.toText and read back by Records.read. saveAll replaces
 * the whole table inside one transaction. getAll returns the rows in rowid order, so the list
 * reads back in the order it was saved.
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.local.DesignerWorksData;
import com.fenrovel.component.provider.impl.DesignerWorksDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The designer works last fetched, in their order.
 */
final class DesignerWorksStore implements DesignerWorksDao {

    private static final String TABLE = DatabaseHelper.DESIGNER_WORKS;

    private final DatabaseModule module;

    DesignerWorksStore(DatabaseModule module) {
        this.module = module;
    }

    @Override
    public List<DesignerWorksData> getAll() {
        List<DesignerWorksData> list = new ArrayList<DesignerWorksData>();
        // Ordering by rowid returns the rows in the order saveAll inserted them, which follows the
        // order of the saved list.
        Cursor cursor = module.db().query(TABLE, null, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(Records.read(cursor, new DesignerWorksData()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void saveAll(List<DesignerWorksData> list) {
        SQLiteDatabase db = module.db();
        // The delete and the inserts share one transaction, so endTransaction rolls everything
        // back unless setTransactionSuccessful was reached, and a failure part-way leaves the
        // previous list in place.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (DesignerWorksData data : list) {
                ContentValues values = new ContentValues();
                values.put("data", Records.toText(data));
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
