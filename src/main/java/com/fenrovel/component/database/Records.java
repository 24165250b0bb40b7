/*
 * Converts a record's values to a JSON object string for a table's data column, and copies a
 * stored object's keys back into a record with setValue. Keys the record already had but the
 * stored text lacks keep their old values.
 */
package com.fenrovel.component.database;

import android.database.Cursor;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Writes a record's values to the text of a data column and reads them back.
 */
final class Records {

    private Records() {
    }

    static String toText(DefaultSimpleData record) {
        return new JSONObject(record.getValues()).toString();
    }

    /**
     * Fills record with the values kept in the cursor's data column and returns it.
     */
    static <T extends DefaultSimpleData> T read(Cursor cursor, T record) {
        String text = cursor.getString(cursor.getColumnIndexOrThrow("data"));
        // A NULL data column leaves the record as it was passed in.
        if (text != null) {
            try {
                JSONObject values = new JSONObject(text);
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns non-string JSON values into their text, so every value goes
                    // back into the record as a string.
                    record.setValue(key, values.getString(key));
                }
            } catch (JSONException e) {
                // Unparseable text is raised as an unchecked error that carries the text, so one
                // bad row stops a whole read loop.
                throw new IllegalStateException("bad record data: " + text, e);
            }
        }
        return record;
    }
}
