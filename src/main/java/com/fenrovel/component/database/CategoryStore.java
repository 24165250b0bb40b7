/*
 * Stores categories in the category table keyed by name, with the rest of each record serialized
 * by Records into the data column. Every call reaches the module's shared database through db().
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.local.CategoryData;
import com.fenrovel.component.provider.impl.CategoryDao;

import java.util.List;

/**
 * The downloaded categories, by name (their url).
 */
final class CategoryStore implements CategoryDao {

    private static final String TABLE = DatabaseHelper.CATEGORY;

    private final DatabaseModule module;

    CategoryStore(DatabaseModule module) {
        this.module = module;
    }

    @Override
    public CategoryData findByName(String name) {
        Cursor cursor = module.db().query(TABLE, null, "name=?", new String[]{name}, null, null, null);
        try {
            // Name is the primary key, so at most one row matches; no match gives null.
            return cursor.moveToFirst() ? Records.read(cursor, new CategoryData()) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds the records, replacing those with the same name.
     */
    @Override
    public void saveAll(List<CategoryData> list) {
        // Each record is written on its own, so records saved before one that fails stay saved.
        for (CategoryData data : list) {
            ContentValues values = new ContentValues();
            values.put("name", data.getName());
            values.put("data", Records.toText(data));
            module.db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public void clear() {
        // Deletes every category row.
        module.db().delete(TABLE, null, null);
    }
}
