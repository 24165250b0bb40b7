/*
 * Checks that a download group made by the new download provider fetches every file it holds from
 * a local loopback server and then reports finished once, naming the group itself as the finished
 * task. Each served path is wrapped in a DownloadItem whose path is the full server URL, then in a
 * DownloadFileInfo, and the list goes to addGroup. A listener is attached before start and
 * releases a latch on finish. The test then waits on that latch and compares each saved file byte
 * for byte with what the server held.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.selrorix.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import panel.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadGroupTest {

    /**
     * A group downloads every file and reports itself finished once all are.
     */
    @Test
    public void groupFetchesEveryFileThenReportsFinished() throws Exception {
        // try-with-resources closes the server even when an assertion fails, so no later test
        // meets its port or its files.
        try (LoopbackServer server = new LoopbackServer()) {
            byte[] first = LoopbackServer.pattern(60000, 1);
            byte[] second = LoopbackServer.pattern(90000, 2);
            server.file("/pack/first.bin", first);
            server.file("/pack/second.bin", second);
            // The two files differ in length and in pattern argument, so a file saved in the wrong
            // place or cut short would fail its own comparison.
            List<DownloadFileInfo> files = new ArrayList<DownloadFileInfo>();
            for (String path : new String[] {"/pack/first.bin", "/pack/second.bin"}) {
                DownloadItem item = new DownloadItem();
                item.setPath(server.url(path));
                DownloadFileInfo file = new DownloadFileInfo();
                file.setFileData(item);
                files.add(file);
            }
            DownloadGroup group = ModuleProviders.getNewDownloadProvider().addGroup("pack", files);
            final CountDownLatch finished = new CountDownLatch(1);
            final AtomicReference<Object> finishedTask = new AtomicReference<Object>();
            // The observer goes on before start, so a quick finish on the download threads cannot
            // slip past it.
            group.attachObserver(new AbstractDownloadListener() {
                @Override
                public boolean onFinish(com.fenrovel.component.provider.impl.DownloadTask task) {
                    finishedTask.set(task);
                    finished.countDown();
                    return false;
                }
            });

            group.start();

            // await returns false when the 20 seconds run out, so a group that never finishes
            // fails here and does not hang the run.
            assertTrue(finished.await(20, TimeUnit.SECONDS));
            // assertSame shows that the finish came from the group as a whole and not from one of
            // its child files.
            assertSame(group, finishedTask.get());
            // The save path is derived from the same full URL given to setPath, so both sides name
            // the same file.
            assertArrayEquals(first, Files.readAllBytes(Paths.get(FileUtil.getSavePath(server.url("/pack/first.bin")))));
            assertArrayEquals(second, Files.readAllBytes(Paths.get(FileUtil.getSavePath(server.url("/pack/second.bin")))));
        }
    }
}
