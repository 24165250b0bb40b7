/*
 * Stores download records in one table, keeping the task id, url key, finished flag and saved file
 * path in their own columns beside the record's full JSON value text. Both lookups go through
 * find, which takes the first matching row or returns null. fromCursor rebuilds a DownloadInfo
 * from the data column and then sets its extra path from its own column. Callers of queryAll and
 * queryActive own the returned cursor and must close it.
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.component.provider.impl.TaskRecordDao;
import com.fenrovel.component.provider.tools.DownloadInfo;

/**
 * The download records, named by task id and found by url key too, with where their file was saved.
 */
final class DownloadRecordDao implements TaskRecordDao {

    private static final String TABLE = DatabaseHelper.DOWNLOAD;

    private final DatabaseModule module;

    DownloadRecordDao(DatabaseModule module) {
        this.module = module;
    }

    @Override
    public DownloadInfo findByKey(String urlKey) {
        return find("url_key=?", urlKey);
    }

    @Override
    public DownloadInfo findByName(String taskId) {
        return find("task_id=?", taskId);
    }

    @Override
    public DownloadInfo fromCursor(Cursor cursor) {
        DownloadInfo info = Records.read(cursor, new DownloadInfo());
        // The path is read from the extra_path column, which values writes, after Records.read has
        // filled the record from the data column.
        info.getExtra().setPath(cursor.getString(cursor.getColumnIndexOrThrow("extra_path")));
        return info;
    }

    @Override
    public Cursor queryAll() {
        return module.db().query(TABLE, null, null, null, null, null, "rowid");
    }

    /**
     * The records of downloads not finished.
     */
    @Override
    public Cursor queryActive() {
        // A NULL finished column also counts as not finished, because in SQL a comparison with
        // NULL is never true on its own.
        return module.db().query(TABLE, null, "finished IS NULL OR finished != '1'", null, null, null, "rowid");
    }

    /**
     * Adds the record, replacing one with the same task id.
     */
    @Override
    public int insertRecord(DownloadInfo info) {
        long row = module.db().insertWithOnConflict(TABLE, null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, so the result is a count of 0 or 1 rows, in
        // the same form as the counts update and delete return.
        return row == -1 ? 0 : 1;
    }

    @Override
    public int updateRecord(DownloadInfo info) {
        return module.db().update(TABLE, values(info), "task_id=?", new String[]{info.getTaskId()});
    }

    @Override
    public int deleteRecord(DownloadInfo info) {
        return module.db().delete(TABLE, "task_id=?", new String[]{info.getTaskId()});
    }

    private DownloadInfo find(String where, String arg) {
        Cursor cursor = module.db().query(TABLE, null, where, new String[]{arg}, null, null, null);
        try {
            // Only the first matching row is used, and no match gives null.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The url key and finished value are copied out of the record's values into their own columns,
     * so findByKey and queryActive can filter on them in SQL.
     */
    private static ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("task_id", info.getTaskId());
        values.put("url_key", info.getValue("url_key"));
        values.put("finished", info.getValue("finished"));
        values.put("extra_path", info.getExtra().getPath());
        values.put("data", Records.toText(info));
        return values;
    }
}
