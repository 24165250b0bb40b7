/*
 * Defines the database file, its tables and its version for SQLiteOpenHelper. SQLiteOpenHelper
 * calls onCreate to run every statement in SCHEMA when the file does not exist yet. Table names
 * are the constants the stores use. The columns each store queries are real columns, and records
 * kept whole go into a data text column.
 */
package com.fenrovel.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates its tables: one table a store, with the columns its
 * callers query. A record's other values are kept together in its data column.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The file name in the app's database folder; changing it starts a new, empty database.
     */
    static final String NAME = "selrorix.db";
    /**
     * onCreate runs only for a new file, so a changed SCHEMA reaches existing databases only
     * through a higher VERSION and matching steps in onUpgrade.
     */
    private static final int VERSION = 1;

    static final String CONTENT = "content";
    static final String DOWNLOAD = "download";
    static final String SETTING = "setting";
    static final String CARD = "card";
    static final String PUSH = "push";
    static final String DESIGNER_WORKS = "designer_works";
    static final String CATEGORY = "category";

    /**
     * The push table holds only an unread count, and designer_works only data with no key. Every
     * other table has a primary key that its store replaces or updates by.
     */
    private static final String[] SCHEMA = {
            // status is an AbstractContentData.Status ordinal; downloaded is 1 once the files are in
            "CREATE TABLE " + CONTENT + " (category TEXT NOT NULL, id TEXT NOT NULL,"
                    + " status INTEGER NOT NULL DEFAULT 0, downloaded INTEGER NOT NULL DEFAULT 0,"
                    + " end_time TEXT, PRIMARY KEY (category, id))",
            "CREATE TABLE " + DOWNLOAD + " (task_id TEXT PRIMARY KEY, url_key TEXT, finished TEXT,"
                    + " extra_path TEXT, data TEXT)",
            "CREATE TABLE " + SETTING + " (uid TEXT PRIMARY KEY, data TEXT)",
            "CREATE TABLE " + CARD + " (id TEXT PRIMARY KEY, data TEXT)",
            "CREATE TABLE " + PUSH + " (unread INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE " + DESIGNER_WORKS + " (data TEXT)",
            "CREATE TABLE " + CATEGORY + " (name TEXT PRIMARY KEY, data TEXT)",
    };

    DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}
