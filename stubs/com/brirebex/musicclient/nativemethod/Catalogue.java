/*
 * The catalogue of the stand-in music recognizer (see NativeMRadarClient): the music it knows, each
 * with its clip, a tone of 8 kHz mono 16-bit little-endian PCM that a recording must match exactly.
 */
package com.brirebex.musicclient.nativemethod;

import java.util.Arrays;

public final class Catalogue {

    /** id, title, artist, album, tone frequency (Hz), clip length (ms) */
    private static final Object[][] ENTRIES = {
        {"1001", "Tuning Fork", "The Calibrators", "Reference Tones", 440, 1000},
        {"1002", "Low Hum", "The Calibrators", "Reference Tones", 110, 1500},
    };

    private Catalogue() {
    }

    public static int size() {
        return ENTRIES.length;
    }

    /**
     * The clip of entry index: a sine tone at amplitude 8000.
     */
    public static byte[] clip(int index) {
        int frequency = (Integer) ENTRIES[index][4];
        int samples = 8 * (Integer) ENTRIES[index][5];
        byte[] pcm = new byte[2 * samples];
        for (int i = 0; i < samples; i++) {
            short sample = (short) Math.round(8000 * Math.sin(2 * Math.PI * frequency * i / 8000.0));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    /**
     * The index of the entry whose clip is exactly this audio, or -1.
     */
    static int find(byte[] audio) {
        for (int i = 0; i < ENTRIES.length; i++) {
            if (Arrays.equals(clip(i), audio)) {
                return i;
            }
        }
        return -1;
    }

    static String id(int index) {
        return (String) ENTRIES[index][0];
    }

    static String title(int index) {
        return (String) ENTRIES[index][1];
    }

    static String artist(int index) {
        return (String) ENTRIES[index][2];
    }

    static String album(int index) {
        return (String) ENTRIES[index][3];
    }
}
