/*
 * Stand-in for the native music recognizer client (com.brirebex.musicclient.nativemethod.
 * NativeMRadarClient, a JNI library, and the server it asks), which cannot be had here: it takes the
 * audio of one recognition and answers from Catalogue. The answer is a JSON array with one entry:
 * the catalogued music when the audio is exactly one of its clips ("errorcode" 0), else errorcode
 * NO_MATCH; NO_AUDIO when nothing was recognized. init needs an app key; recognize works between
 * start and stop, and fails once cancelled.
 */
package com.brirebex.musicclient.nativemethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class NativeMRadarClient {

    public static final int NO_MATCH = 10001;
    public static final int NO_AUDIO = 10002;

    private enum Step { NEW, READY, RUNNING, STOPPED }

    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private volatile Step step = Step.NEW;
    private volatile boolean cancelled;

    public synchronized int init(String appKey, String host, short port, byte quality, String deviceId) {
        if (appKey == null || appKey.length() == 0) {
            return -1;
        }
        step = Step.READY;
        return 0;
    }

    public synchronized int start() {
        if (step != Step.READY || cancelled) {
            return -1;
        }
        audio.reset();
        step = Step.RUNNING;
        return 0;
    }

    public synchronized int recognize(byte[] buffer, int length) {
        if (step != Step.RUNNING || cancelled) {
            return -1;
        }
        audio.write(buffer, 0, length);
        return 0;
    }

    public synchronized void stop() {
        if (step == Step.RUNNING) {
            step = Step.STOPPED;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public synchronized String getResult() {
        JSONObject entry = new JSONObject();
        try {
            int index = audio.size() == 0 ? -1 : Catalogue.find(audio.toByteArray());
            if (audio.size() == 0) {
                entry.put("errorcode", NO_AUDIO);
                entry.put("error", "no audio");
            } else if (index < 0) {
                entry.put("errorcode", NO_MATCH);
                entry.put("error", "no match");
            } else {
                entry.put("errorcode", 0);
                entry.put("id", Catalogue.id(index));
                entry.put("title", Catalogue.title(index));
                entry.put("artist", Catalogue.artist(index));
                entry.put("album", Catalogue.album(index));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new JSONArray().put(entry).toString();
    }

    public synchronized void release() {
        audio.reset();
        step = Step.NEW;
    }
}
