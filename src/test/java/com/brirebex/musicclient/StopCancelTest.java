/*
 * Checks how RecognitionManager ends a microphone recording, using Robolectric's AudioRecord
 * shadow with a fake source. The first test cancels one recording and stops another. The second
 * stops a recording and immediately starts the next, counting overlapping reads to show the
 * microphone is never read by two recordings at once. awaitReads lets each recording make three
 * reads before it is ended.
 */
package com.brirebex.musicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StopCancelTest {

    /**
     * cancel() ends a recording with no report; stop() ends one and reports (here: no match
     * for the half-heard audio).
     */
    @Test
    public void cancelEndsSilentlyAndStopReports() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                // Constant bytes never match a catalogued clip, so a stopped recording ends in
                // no-match.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 40);
                return sizeInBytes;
            }
        });
        RecognitionManager manager = new RecognitionManager(RuntimeEnvironment.getApplication(), "app-key");
        Recorder cancelled = new Recorder();
        manager.setListener(cancelled);
        manager.startMicRecognize(null);
        awaitReads(reads);
        manager.cancel();
        int readsAtCancel = reads.get();
        Thread.sleep(500);
        // One extra read is allowed for the read already under way when cancel was called. More
        // would mean recording went on after cancel.
        assertTrue(reads.get() <= readsAtCancel + 1);
        assertEquals(0, cancelled.events.size());

        Recorder stopped = new Recorder();
        manager.setListener(stopped);
        // Reset so awaitReads waits for the new recording's own reads.
        reads.set(0);
        manager.startMicRecognize(null);
        awaitReads(reads);
        manager.stop();
        assertEquals("error 4011", stopped.awaitResult());
        assertEquals("record end", stopped.events.get(0));
    }

    /**
     * A recognition started right after stop() waits for the stopped one to let
     * go of the microphone: the two never read it at once, and both report.
     */
    @Test
    public void startAfterStopWaitsForTheMicrophone() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        final AtomicInteger reading = new AtomicInteger();
        final AtomicInteger mostAtOnce = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // reading counts reads in progress and mostAtOnce keeps its peak, which stays 1
                // only if reads never overlap.
                mostAtOnce.accumulateAndGet(reading.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(100); // a read waits for the microphone's buffer to fill
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
                reading.decrementAndGet();
                reads.incrementAndGet();
                return sizeInBytes;
            }
        });
        RecognitionManager manager = new RecognitionManager(RuntimeEnvironment.getApplication(), "app-key");
        Recorder first = new Recorder();
        manager.setListener(first);
        manager.startMicRecognize(null);
        awaitReads(reads);
        manager.stop();
        Recorder second = new Recorder();
        manager.setListener(second);
        reads.set(0);
        // Started right after stop, while the first recording's 100 ms read may still be running,
        // so this start has to wait for the microphone.
        manager.startMicRecognize(null);
        awaitReads(reads);
        manager.stop();

        assertEquals("error 4011", first.awaitResult());
        assertEquals("error 4011", second.awaitResult());
        assertEquals(1, mostAtOnce.get());
    }

    private static void awaitReads(AtomicInteger reads) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Returns after three reads, or silently after 10 s. A timeout shows up later as a failed
        // assertion.
        while (reads.get() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }
}
