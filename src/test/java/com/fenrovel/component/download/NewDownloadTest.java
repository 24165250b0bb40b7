/*
 * Checks a complete download through the new_download module on wifi: the file lands at its save
 * path, listeners hear start, progress up to the full length, and finish, a "1 downloading"
 * notification shows while it runs and is gone afterwards, and the database keeps a record under
 * the given url key. The server sends its chunks slowly so the notification can be seen before the
 * download ends. Listener events land in a thread-safe list that the test thread polls against one
 * shared deadline.
 */
package com.fenrovel.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewDownloadTest {

    /**
     * A download asked of the new_download module fetches the file to its save path, tells
     * its listeners of start, progress and finish, shows the downloading notification while it runs
     * and records the result.
     */
    @Test
    public void downloadsToSavePathWithNotificationAndRecord() throws Exception {
        Context context = ModuleProviders.getContext();
        // Wifi is set so the apk download starts without asking first, unlike the mobile case in
        // MobileNetworkDialogTest.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        try (LoopbackServer server = new LoopbackServer()) {
            byte[] data = LoopbackServer.pattern(80000, 3);
            server.file("/apps/game.apk", data);
            // A 20 ms delay between chunks keeps the download running long enough for the poll to
            // catch the notification.
            server.setChunkDelay(20);
            DownloadRequest request = new DownloadRequest();
            request.setTaskId("t1");
            request.setUrl(server.url("/apps/game.apk"));
            request.setLocalPath(FileUtil.getSavePath("/apps/game.apk"));
            request.setDownloadType(EnumUtil.DownloadType.apk);
            request.setPriority(EnumUtil.DownloadPriority.middle);
            // The url key "game" is the key used later by findByKey to read the stored record.
            DownloadInfo info = new DownloadInfo();
            info.setTaskId("t1");
            info.setUrlKey("game");
            request.setDownloadInfo(info);
            final List<String> events = new CopyOnWriteArrayList<String>();

            // The observer is attached after addTask and before start, so the start event is
            // caught.
            com.fenrovel.component.provider.impl.DownloadTask task = ModuleProviders.getNewDownloadProvider()
                    .addTask(request);
            task.attachObserver(new AbstractDownloadListener() {
                @Override
                public boolean onStart(com.fenrovel.component.provider.impl.DownloadTask t) {
                    events.add("start");
                    return false;
                }

                @Override
                public boolean onRun(com.fenrovel.component.provider.impl.DownloadTask t, long total, long done) {
                    events.add("run " + done + "/" + total);
                    return false;
                }

                @Override
                public boolean onFinish(com.fenrovel.component.provider.impl.DownloadTask t) {
                    events.add("finish");
                    return false;
                }
            });
            task.start();

            NotificationManager notifications = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // One deadline covers both waits, so the notification and the finish together must
            // come within 20 seconds.
            long deadline = System.currentTimeMillis() + 20000;
            while (shadowOf(notifications).getAllNotifications().isEmpty()) {
                assertTrue(System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            // With one task running, the notification text reads "1 downloading".
            assertEquals("1 downloading", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            while (!events.contains("finish")) {
                // The collected events go into the failure message, to show how far the download
                // got.
                assertTrue(events.toString(), System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }

            // "run 80000/80000" is a progress call with done equal to total, both the length of
            // the served data.
            assertTrue(events.toString(), events.contains("start") && events.contains("run 80000/80000"));
            assertArrayEquals(data, Files.readAllBytes(Paths.get(FileUtil.getSavePath("/apps/game.apk"))));
            // The downloading notification is removed once the task finishes.
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
            DownloadInfo record = ModuleProviders.getDatabaseProvider().getDownloadDao().findByKey("game");
            // The record keeps its values as strings, so a finished download reads "1" for
            // finished and "100" for progress.
            assertEquals("1", record.getValue("finished"));
            assertEquals("100", record.getValue("progress"));
        }
    }
}
