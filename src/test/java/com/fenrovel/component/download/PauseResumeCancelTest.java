/*
 * Exercises pause, resume and cancel through the module's broadcasts, and fallback across download
 * mirrors. A group is paused mid-file and resumed, and the server log must show a ranged request
 * from the paused length; a single task is cancelled by key and must leave no file. Then the
 * "download_urls" preference lists the main server and a second one, and relative URLs are tried
 * on each in turn. Events listeners record "name event" strings into one shared list, and waitFor
 * polls that list or a file length until a 20-second deadline.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.component.provider.tools.DownloadFileInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import panel.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeCancelTest {

    /**
     * All Events listeners add to this list from download threads while the test thread reads it,
     * hence a CopyOnWriteArrayList.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    /**
     * A paused download goes on from where it stopped when resumed; a cancelled one stops
     * and leaves no partial file (both through the module's broadcasts); a file a download mirror
     * lacks (404) is fetched from the next one, and one that every mirror lacks reports the error once
     * each was tried.
     */
    @Test
    public void pausedResumesWhereItStoppedCancelledLeavesNoFile() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            byte[] data = LoopbackServer.pattern(120000, 5);
            server.file("/big/movie.bin", data);
            server.file("/big/other.bin", data);
            // A 25 ms delay between chunks keeps the 120000-byte file downloading long enough to
            // be stopped partway.
            server.setChunkDelay(25);
            DownloadItem item = new DownloadItem();
            item.setPath(server.url("/big/movie.bin"));
            DownloadFileInfo file = new DownloadFileInfo();
            file.setFileData(item);
            DownloadGroup group = ModuleProviders.getNewDownloadProvider().addGroup("movie",
                    Collections.singletonList(file));
            group.attachObserver(new Events("movie"));
            final File saved = new File(item.getSavePath());

            group.start();
            // Waiting for more than 20000 bytes on disk makes the pause land in the middle of the
            // file and not before the first write.
            waitFor(() -> saved.length() > 20000);
            broadcast("action.com.selrorix.download.PAUSE_DOWNLOAD", null);
            // A pause is reported through onCancel, so the wait is for "movie cancel" and not a
            // distinct pause event.
            waitFor(() -> events.contains("movie cancel"));
            long paused = saved.length();
            // After 300 ms the length is unchanged, so nothing more was written while paused.
            Thread.sleep(300);
            assertEquals(paused, saved.length());
            broadcast("action.com.selrorix.download.RESUME_DOWNLOAD", null);
            waitFor(() -> events.contains("movie finish"));

            assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
            // The last request must end with a range from the paused length; paused at 24000, it
            // reads " bytes=24000-", so only the rest was fetched.
            assertTrue(server.requests.toString(),
                    server.requests.get(server.requests.size() - 1).endsWith(" bytes=" + paused + "-"));

            DownloadRequest request = new DownloadRequest();
            request.setTaskId("t2");
            request.setUrl(server.url("/big/other.bin"));
            request.setLocalPath(FileUtil.getSavePath("/big/other.bin"));
            request.setDownloadType(EnumUtil.DownloadType.thumbnail);
            com.fenrovel.component.provider.impl.DownloadTask task = ModuleProviders.getNewDownloadProvider()
                    .addTask(request);
            task.attachObserver(new Events("other"));
            final File partial = new File(FileUtil.getSavePath("/big/other.bin"));
            task.start();
            waitFor(() -> partial.length() > 20000);
            // The key is the task's path, so the cancel names this one task.
            broadcast("action.com.selrorix.download.CANCEL_DOWNLOAD", task.getPath());
            waitFor(() -> events.contains("other cancel"));

            // The partial file is deleted on cancel, and no finish follows.
            assertFalse(partial.exists());
            assertFalse(events.contains("other finish"));

            try (LoopbackServer mirror = new LoopbackServer()) {
                mirror.file("/big/mirrored.bin", data);
                // The preference holds mirror base URLs separated by a space, main server first;
                // commit is synchronous, so the list is in place before the next download.
                ModuleProviders.getContext().getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                        .putString("download_urls", server.url("/") + " " + mirror.url("/")).commit();
                // The main server has no /big/mirrored.bin and answers 404, so the file must come
                // from the second mirror.
                download("mirrored");
                waitFor(() -> events.contains("mirrored finish"));
                assertArrayEquals(data, Files.readAllBytes(Paths.get(FileUtil.getSavePath("big/mirrored.bin"))));

                download("missing");
                waitFor(() -> events.contains("missing exception"));
                // A file that no mirror holds is asked for exactly once on each before the
                // exception is reported.
                assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/big/missing.bin")).count());
                assertEquals(1, mirror.requests.stream().filter(r -> r.startsWith("/big/missing.bin")).count());
                // A failed download leaves no file behind.
                assertFalse(new File(FileUtil.getSavePath("big/missing.bin")).exists());
            }
        }
    }

    /**
     * A download paused and cancelled before it was started, as a group does
     * with its children, is cancelled.
     */
    @Test
    public void pausedAndCancelledBeforeStart() {
        // A task that is paused and then cancelled without ever starting must still end up
        // cancelled; its relative URL is never fetched.
        DownloadRequest request = new DownloadRequest();
        request.setTaskId("early");
        request.setUrl("big/early.bin");
        request.setLocalPath(FileUtil.getSavePath("big/early.bin"));
        DownloadTask task = (DownloadTask) ModuleProviders.getNewDownloadProvider().addTask(request);
        task.pause();
        task.cancel();
        assertTrue(task.isCanceled());
    }

    /**
     * Downloads big/[name].bin from the download mirrors.
     */
    private void download(String name) {
        // The URL is relative, so it is joined to each base in the "download_urls" preference in
        // turn.
        DownloadRequest request = new DownloadRequest();
        request.setTaskId(name);
        request.setUrl("big/" + name + ".bin");
        request.setLocalPath(FileUtil.getSavePath("big/" + name + ".bin"));
        com.fenrovel.component.provider.impl.DownloadTask task = ModuleProviders.getNewDownloadProvider().addTask(request);
        task.attachObserver(new Events(name));
        task.start();
    }

    /**
     * Sends a module broadcast with the default category and the key extra, where a null key names
     * no single download. Idling the main looper lets the receivers run before this returns.
     */
    static void broadcast(String action, String key) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("key", key);
        ModuleProviders.getContext().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails after 20 seconds, printing the events gathered so far.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(events.toString(), System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * Records cancel, exception and finish as "name event" in the shared list, so several
     * downloads can be told apart in one run.
     */
    private final class Events extends AbstractDownloadListener {
        private final String name;

        Events(String name) {
            this.name = name;
        }

        @Override
        public boolean onCancel(com.fenrovel.component.provider.impl.DownloadTask task) {
            events.add(name + " cancel");
            return false;
        }

        @Override
        public boolean onException(com.fenrovel.component.provider.impl.DownloadTask task, TaskException e) {
            events.add(name + " exception");
            return false;
        }

        @Override
        public boolean onFinish(com.fenrovel.component.provider.impl.DownloadTask task) {
            events.add(name + " finish");
            return false;
        }
    }
}
