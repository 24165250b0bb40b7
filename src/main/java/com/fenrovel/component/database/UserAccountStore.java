/*
 * Stores user accounts as rows keyed by uid, each holding the account's values as JSON text.
 * saveRecord writes with replace-on-conflict. Only when that write succeeds does it call every
 * registered listener with the account, on the caller's thread. saveAll repeats saveRecord for
 * each account, and every read goes through query, which loads all rows in rowid order or only the
 * rows for one uid.
 */
package com.fenrovel.component.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.local.UserAccount;
import com.fenrovel.component.provider.impl.RecordListener;
import com.fenrovel.component.provider.impl.RecordRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user accounts, one per uid. Each saved account is handed to the listeners.
 */
final class UserAccountStore implements RecordRepository {

    private static final String TABLE = DatabaseHelper.SETTING;

    private final DatabaseModule module;
    /**
     * Copy-on-write, so a listener can be added while saveRecord is iterating over the list.
     */
    private final List<RecordListener> listeners = new CopyOnWriteArrayList<RecordListener>();

    UserAccountStore(DatabaseModule module) {
        this.module = module;
    }

    @Override
    public List<UserAccount> getAll() {
        return query(null);
    }

    @Override
    public boolean saveRecord(UserAccount account) {
        ContentValues values = new ContentValues();
        values.put("uid", account.getUid());
        values.put("data", Records.toText(account));
        // insertWithOnConflict returns -1 when the write fails, and then no listener is told.
        boolean saved = module.db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        if (saved) {
            for (RecordListener listener : listeners) {
                listener.onRecordChanged(account);
            }
        }
        return saved;
    }

    @Override
    public void addListener(RecordListener listener) {
        listeners.add(listener);
    }

    @Override
    public UserAccount findByName(String uid) {
        List<UserAccount> list = query(uid);
        // Takes the first row found for the uid, or returns null when there is none.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean saveAll(List<UserAccount> accounts) {
        boolean saved = true;
        for (UserAccount account : accounts) {
            // Using &= keeps the loop going after a failure, so every account is tried and the
            // result is false if any one of them failed.
            saved &= saveRecord(account);
        }
        return saved;
    }

    private List<UserAccount> query(String uid) {
        List<UserAccount> list = new ArrayList<UserAccount>();
        // A null uid selects every row in insertion order; any other uid selects only its own
        // rows, with no set order.
        Cursor cursor = uid == null ? module.db().query(TABLE, null, null, null, null, null, "rowid")
                : module.db().query(TABLE, null, "uid=?", new String[]{uid}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(Records.read(cursor, new UserAccount()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
