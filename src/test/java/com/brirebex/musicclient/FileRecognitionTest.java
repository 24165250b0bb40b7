/*
 * Runs three file recognitions on one RecognitionManager, each with a fresh Recorder, and checks
 * the single outcome each reports: a match, a no-match error and a missing-file error.
 */
package com.brirebex.musicclient;

import static org.junit.Assert.assertEquals;

import com.brirebex.musicclient.nativemethod.Catalogue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileRecognitionTest {

    /**
     * A file holding a catalogued clip finishes with that music; one holding other audio
     * reports no match (4011); a missing file reports 4006.
     */
    @Test
    public void recognizesCataloguedClipAndReportsNoMatchOrMissingFile() throws Exception {
        File dir = Files.createTempDirectory("music").toFile();
        File known = new File(dir, "known.pcm");
        Files.write(known.toPath(), Catalogue.clip(0));
        File other = new File(dir, "other.pcm");
        // Holds the first 12000 bytes of the same clip, zero-padded if the clip is shorter, which
        // the test expects not to match.
        Files.write(other.toPath(), Arrays.copyOf(Catalogue.clip(0), 12000));
        RecognitionManager manager = new RecognitionManager(RuntimeEnvironment.getApplication(), "app-key");

        assertEquals("finish Tuning Fork", recognize(manager, known));
        assertEquals("error 4011", recognize(manager, other));
        assertEquals("error 4006", recognize(manager, new File(dir, "missing.pcm")));
    }

    private static String recognize(RecognitionManager manager, File file) throws InterruptedException {
        // A fresh Recorder per call keeps one file's events out of the next file's result.
        Recorder recorder = new Recorder();
        manager.setListener(recorder);
        manager.startFileRecognize(file);
        String result = recorder.awaitResult();
        // Stopped after each result, so the next start begins from a stopped manager.
        manager.stop();
        return result;
    }
}
