/*
 * Keeps wallpaper resources in the card table, one row per id, with the rest of each record stored
 * as text in the data column by Records. Reads turn every row back into a ResourceData. getActive
 * and findByName load all rows and filter in memory.
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.component.provider.impl.ResourceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper resources the app knows of, by id.
 */
final class CardStore implements ResourceDao {

    private static final String TABLE = DatabaseHelper.CARD;

    private final DatabaseModule module;

    CardStore(DatabaseModule module) {
        this.module = module;
    }

    @Override
    public List<ResourceData> getAll() {
        // Rows come back in rowid order, which is insertion order. A resource saved again through
        // replace gets a new row, so it moves after the rows already there.
        Cursor cursor = queryCursor();
        List<ResourceData> list = new ArrayList<ResourceData>();
        try {
            while (cursor.moveToNext()) {
                list.add(Records.read(cursor, new ResourceData()));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The resources whose state is "1", the ones ready to use.
     */
    @Override
    public List<ResourceData> getActive() {
        List<ResourceData> list = getAll();
        List<ResourceData> active = new ArrayList<ResourceData>();
        for (ResourceData data : list) {
            // Compares text, so a state stored as anything but the exact string "1" is left out.
            if ("1".equals(data.getValue("state"))) {
                active.add(data);
            }
        }
        return active;
    }

    @Override
    public Cursor queryCursor() {
        return module.db().query(TABLE, null, null, null, null, null, "rowid");
    }

    @Override
    public void saveAll(List<ResourceData> list) {
        for (ResourceData data : list) {
            save(data);
        }
    }

    @Override
    public ResourceData findByKey(String id) {
        Cursor cursor = module.db().query(TABLE, null, "id=?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? Records.read(cursor, new ResourceData()) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public ResourceData findByName(String name) {
        for (ResourceData data : getAll()) {
            // Returns the first match in rowid order; a resource without a name never matches.
            if (name.equals(data.getValue("name"))) {
                return data;
            }
        }
        return null;
    }

    @Override
    public int delete(ResourceData data) {
        // Returns the number of rows removed: 1, or 0 when no row has that id.
        return module.db().delete(TABLE, "id=?", new String[]{data.getId()});
    }

    /**
     * Adds the resource, replacing one with the same id.
     */
    @Override
    public void save(ResourceData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("data", Records.toText(data));
        // Replace deletes the old row with that id and inserts this one.
        module.db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void clear() {
        module.db().delete(TABLE, null, null);
    }

    /**
     * Closes the shared database; the next access opens it again.
     */
    @Override
    public void close() {
        // This closes the database for every store the module holds, not just this one.
        module.sync();
    }
}
