/*
 * Turns the recognizer's JSON reply into a RecognitionResult, reading only the first array entry
 * and ignoring any others.
 */
package com.brirebex.musicclient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the recognizer's answer: a JSON array whose first entry describes the music found.
 */
public final class ResultParser
{
    private ResultParser() {
    }

    /**
     * The music in the answer's first entry, or null when the answer holds none.
     */
    public static RecognitionResult parse(String json) {
        try {
            // Text that is not an array, an empty array, or a first entry that is not an object
            // all throw JSONException and end in null.
            JSONObject entry = new JSONArray(json).getJSONObject(0);
            // optString gives an empty string for a missing key, so a result's fields can be empty
            // but never null.
            return new RecognitionResult(entry.optString("id"), entry.optString("title"), entry.optString("artist"),
                    entry.optString("album"));
        } catch (JSONException e) {
            return null;
        }
    }
}
