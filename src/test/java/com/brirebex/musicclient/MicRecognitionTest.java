/*
 * Drives RecognitionManager from a fake microphone: Robolectric's AudioRecord shadow serves a
 * catalogued clip, the test waits until the whole clip has been read, stops, and checks the
 * reported events. It then removes the active network and checks that a new start fails at once,
 * reporting only an error.
 */
package com.brirebex.musicclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brirebex.musicclient.nativemethod.Catalogue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MicRecognitionTest {

    /**
     * The microphone's audio reaches the recognizer; the volume, the end of recording and
     * then the result are reported. With no network the error comes at once.
     */
    @Test
    public void recognizesWhatTheMicrophoneHears() throws Exception {
        final byte[] clip = Catalogue.clip(1);
        final AtomicInteger fed = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Serves the clip in order from the running offset. With 1000 bytes left and 4096
                // asked, 1000 are copied, and every read after the end returns 0.
                int count = Math.min(sizeInBytes, clip.length - fed.get());
                System.arraycopy(clip, fed.get(), audioData, offsetInBytes, count);
                fed.addAndGet(count);
                return count;
            }
        });
        RecognitionManager manager = new RecognitionManager(RuntimeEnvironment.getApplication(), "app-key");
        Recorder recorder = new Recorder();
        manager.setListener(recorder);

        manager.startMicRecognize(null);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits until the whole clip has been handed out or 10 s pass, so stop comes after the
        // recognizer has heard everything.
        while (fed.get() < clip.length && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        manager.stop();

        assertEquals("finish Low Hum", recorder.awaitResult());
        // Volume reports go only to loudest, so the events list holds just the end of recording
        // followed by the result.
        assertEquals(Arrays.asList("record end", "finish Low Hum"), recorder.events);
        assertTrue(recorder.loudest > 60);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        manager.setListener(offline);
        manager.startMicRecognize(null);
        assertEquals("error 4001", offline.awaitResult());
        // A single event means no record-end came before the error, so recording never started.
        assertEquals(1, offline.events.size());
    }
}
