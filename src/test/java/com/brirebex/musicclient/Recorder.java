/*
 * Collects the callbacks of one recognition as strings in arrival order and lets a test poll for
 * the outcome.
 */
package com.brirebex.musicclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes down what a recognition reports, in order; waits for its result.
 */
final class Recorder implements RecognitionListener {

    /**
     * Copy-on-write, so awaitResult can iterate while the recognizer's thread appends.
     */
    final List<String> events = new CopyOnWriteArrayList<String>();
    volatile double loudest;

    @Override
    public void onError(int errorCode, String message) {
        events.add("error " + errorCode);
    }

    @Override
    public void onFinish(RecognitionResult result) {
        events.add("finish " + result.getTitle());
    }

    @Override
    public void onVolumeChanged(double volume) {
        // Keeps only the peak volume; volume reports never enter events.
        loudest = Math.max(loudest, volume);
    }

    @Override
    public void onRecordEnd() {
        events.add("record end");
    }

    /**
     * The last report once there is a result or an error (waits up to 10 s).
     */
    String awaitResult() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Returns the first finish or error in order, not the latest event. A null after 10 s
            // without one makes the caller's assertion fail.
            for (String event : events) {
                if (event.startsWith("finish") || event.startsWith("error")) {
                    return event;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
