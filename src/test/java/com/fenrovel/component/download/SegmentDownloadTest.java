/*
 * Checks the segment module's group download: the file is fetched in byte ranges, byte counts are
 * reported, a pause broadcast suspends the group so the count stops, and a resume broadcast
 * carries on to completion. One Recorder class serves as both the task-info and progress
 * listeners, writing lifecycle events to a list and the latest byte count to a counter. waitFor
 * idles the main looper while it polls, so callbacks posted there are delivered.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import panel.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class SegmentDownloadTest {

    /**
     * Lifecycle events come as "started seg" and similar; the list is read by the test thread
     * while the workers write it.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * Holds only the latest count from onBytesChanged; it is set, not added to, so it stays fixed
     * while nothing is downloaded.
     */
    private final AtomicLong bytes = new AtomicLong();

    /**
     * The segment module fetches a file in ranges on its workers, reports progress, stops on
     * the pause broadcast, goes on from there on the resume broadcast and reports completion.
     */
    @Test
    public void fetchesSegmentsAndHearsPauseAndResume() throws Exception {
        // Registers storage figures for the external storage directory, so a free-space check
        // finds room before the 300000-byte download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        try (LoopbackServer server = new LoopbackServer()) {
            byte[] data = LoopbackServer.pattern(300000, 7);
            server.file("/seg/file.bin", data);
            server.setChunkDelay(15);
            DownloadItem item = new DownloadItem();
            item.setPath(server.url("/seg/file.bin"));
            // The length is given to the item ahead of time, alongside the path.
            item.setValue("length", String.valueOf(data.length));
            DownloadFileInfo file = new DownloadFileInfo();
            file.setFileData(item);
            DownloadTaskManager manager = (DownloadTaskManager) ModuleProviders.getModuleProviderByName("download");

            // Two separate Recorder instances fill the two listener slots; both write to the same
            // events list and byte counter.
            DownloadTaskGroup group = manager.addGroup("seg", EnumUtil.DownloadType.thumbnail,
                    EnumUtil.DownloadPriority.middle, null, new Recorder(), new Recorder(),
                    Collections.singletonList(file));
            group.start();

            waitFor(() -> bytes.get() > 0);
            // The broadcast helper idles the main looper, so the group is already suspended when
            // it returns.
            broadcast("action.com.selrorix.download.PAUSE_DOWNLOAD");
            assertTrue(group.isSuspended());
            // The first 1.5 seconds let in-flight ranges settle; the count must then stay the same
            // over the next 1.5 seconds.
            Thread.sleep(1500);
            long paused = bytes.get();
            Thread.sleep(1500);
            assertEquals(paused, bytes.get());

            broadcast("action.com.selrorix.download.RESUME_DOWNLOAD");
            waitFor(() -> events.contains("completed seg"));

            assertArrayEquals(data, Files.readAllBytes(Paths.get(item.getSavePath())));
            // The start is recorded before the resume, so both lifecycle calls reached the
            // listener in order.
            assertTrue(events.toString(), events.indexOf("started seg") < events.indexOf("resumed seg"));
            long ranged = server.requests.stream().filter(r -> r.contains("bytes=")).count();
            // At least four requests carried a range, so the file was fetched in parts and not in
            // one request.
            assertTrue(server.requests.toString(), ranged >= 4);
            assertEquals(100, group.getPercent());
        }
    }

    /**
     * Sends the broadcast with the default category and no key, then idles the main looper so the
     * receivers run first.
     */
    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ModuleProviders.getContext().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms, idling the main looper each time so callbacks posted there reach the
     * Recorder; fails after 20 seconds.
     */
    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(events.toString(), System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Records started, resumed, completed and failed events and the byte count; per-group progress
     * and percent calls are ignored.
     */
    private final class Recorder implements TaskInfo, ProgressListener {
        @Override
        public void onStarted(String groupId) {
            events.add("started " + groupId);
        }

        @Override
        public void onResumed(String groupId) {
            events.add("resumed " + groupId);
        }

        @Override
        public void onProgress(String groupId) {
        }

        @Override
        public void onCompleted(String groupId) {
            events.add("completed " + groupId);
        }

        @Override
        public void onFailed(String groupId, TaskException error) {
            events.add("failed " + groupId);
        }

        @Override
        public void onBytesChanged(int count) {
            bytes.set(count);
        }

        @Override
        public void onProgressChanged(long time, int percent) {
        }
    }
}
