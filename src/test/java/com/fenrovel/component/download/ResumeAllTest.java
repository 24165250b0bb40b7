/*
 * Checks that a resume broadcast without a key continues a paused download and does not fetch one
 * that already finished. A short file is downloaded to the end first, then a slow one is paused
 * partway, and the resume must lead to the slow file's finish with still only one finish and one
 * server request for the short file. Each task gets a listener that records "name cancel" and
 * "name finish", and waitFor polls that list.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.selrorix.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A resume of every download goes on with the paused one and leaves the finished one be.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeAllTest {

    /**
     * Written from download threads and read by the test thread, hence a CopyOnWriteArrayList.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @Test
    public void resumeWithoutKeySkipsFinished() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.file("/done.bin", LoopbackServer.pattern(3000, 1));
            server.file("/slow.bin", LoopbackServer.pattern(120000, 2));
            // The chunk delay keeps the 120000-byte file running long enough to pause; the
            // 3000-byte file still finishes before the slow one starts.
            server.setChunkDelay(25);
            start(server, "done").start();
            waitFor(() -> events.contains("done finish"));

            start(server, "slow").start();
            final File slow = new File(FileUtil.getSavePath("/slow.bin"));
            waitFor(() -> slow.length() > 20000);
            // A pause with no key stops every running download; only the slow one is still
            // running.
            PauseResumeCancelTest.broadcast("action.com.selrorix.download.PAUSE_DOWNLOAD", null);
            waitFor(() -> events.contains("slow cancel"));
            PauseResumeCancelTest.broadcast("action.com.selrorix.download.RESUME_DOWNLOAD", null);
            waitFor(() -> events.contains("slow finish"));

            // A resume that restarted the finished download would add a second finish and a second
            // request for /done.bin.
            assertEquals(1, Collections.frequency(events, "done finish"));
            assertEquals(server.requests.toString(), 1,
                    server.requests.stream().filter(r -> r.startsWith("/done.bin")).count());
        }
    }

    /**
     * Adds a task for /name.bin with its own save path and a listener that records cancel and
     * finish under name. The task is returned unstarted, so the caller calls start.
     */
    private DownloadTask start(LoopbackServer server, final String name) {
        DownloadRequest request = new DownloadRequest();
        request.setTaskId(name);
        request.setUrl(server.url("/" + name + ".bin"));
        request.setLocalPath(FileUtil.getSavePath("/" + name + ".bin"));
        DownloadTask task = ModuleProviders.getNewDownloadProvider().addTask(request);
        task.attachObserver(new AbstractDownloadListener() {
            @Override
            public boolean onCancel(DownloadTask task) {
                events.add(name + " cancel");
                return false;
            }

            @Override
            public boolean onFinish(DownloadTask task) {
                events.add(name + " finish");
                return false;
            }
        });
        return task;
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails after 20 seconds, printing the events gathered so far.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(events.toString(), System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
