/*
 * Reads 8 kHz mono 16-bit microphone audio on its own thread and writes the raw bytes to a file
 * until requestStop or cancel sets its flag; after a cancel the file is deleted once the recorder
 * is released. The flags are volatile, so the loop in run sees a call from another thread on its
 * next pass. If the recorder cannot be set up, run returns at once and writes nothing.
 */
package com.brirebex.musicclient;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (8 kHz mono 16-bit PCM) to a file, without recognizing it, until stopped;
 * a cancelled recording leaves no file.
 */
public final class MicRawRecorder extends Thread
{
    private final File audioFile;
    private volatile boolean stopRequested;
    private volatile boolean cancelled;

    public MicRawRecorder(File audioFile) {
        this.audioFile = audioFile;
    }

    protected final void requestStop() {
        stopRequested = true;
    }

    protected final void cancel() {
        cancelled = true;
    }

    public final void run() {
        // The minimum buffer size for this format serves both as the recorder's buffer and as the
        // chunk read on each pass.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Releasing before returning frees the microphone when setup failed; no file is created in
        // that case.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(audioFile);
            try {
                byte[] buffer = new byte[bufferSize];
                record.startRecording();
                // The flags are checked only between reads, so stopping waits for the read in
                // progress to return.
                while (!(stopRequested || cancelled)) {
                    int read = record.read(buffer, 0, buffer.length);
                    // A zero or negative result writes nothing and the loop reads again.
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } finally {
                // Closing in finally keeps the file handle from leaking when a write throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Stop and release run even after an IOException, so the microphone is freed for the
            // next recording.
            record.stop();
            record.release();
        }
        if (cancelled) {
            audioFile.delete();
        }
    }
}
