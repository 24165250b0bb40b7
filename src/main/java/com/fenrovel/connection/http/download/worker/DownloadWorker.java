/*
 * Downloads one Segment. It opens an HTTP connection and asks for the segment's byte range when it
 * starts mid-file or has an end. The body is written at the segment's position in a
 * RandomAccessFile, and each chunk is reported to the segment. A full read finishes the segment, a
 * stopped segment is released with what it has, and a bad status or an I/O failure releases it
 * with a TaskException. In every case the worker then hands itself back to its controller.
 */
package com.fenrovel.connection.http.download.worker;

import com.fenrovel.component.provider.tools.TaskError;
import com.fenrovel.component.provider.tools.TaskException;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import panel.DownloadController;
import panel.Logger;
import panel.LoggerFactory;
import panel.Segment;

/**
 * Fetches one segment with an HTTP range request into its place in the file, then goes back to its
 * controller. A stopped task makes it give the segment back with the bytes it has.
 */
public class DownloadWorker implements Runnable {

    private static final int TIMEOUT = 15000;
    private static Logger log = LoggerFactory.getLogger(DownloadWorker.class);

    private final DownloadController controller;
    /**
     * Volatile, because the controller sets or clears it on one thread while run reads it on the
     * worker's thread.
     */
    private volatile Segment segment;

    public DownloadWorker(DownloadController controller) {
        this.controller = controller;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    public void reset() {
        segment = null;
    }

    @Override
    public void run() {
        // The field is read once, so a reset or a new segment set during the run does not change
        // which segment this run reports on.
        Segment current = segment;
        try {
            fetch(current);
        } catch (IOException e) {
            log.error("[run()] [url:{}]", current.getUrl(), e);
            current.release(new TaskException(TaskError.connectionError, e, String.valueOf(e.getMessage())));
        } finally {
            // In finally, so the worker goes back to the controller even when fetch throws an
            // unchecked exception.
            controller.releaseWorker(this);
        }
    }

    private void fetch(Segment current) throws IOException {
        long position = current.getPosition();
        // Traced: position 0 and end -1 sends no Range header and fetches the whole file. Position
        // 1000 and end -1 sends "bytes=1000-". Position 0 and end 4999 sends "bytes=0-4999".
        boolean ranged = position > 0 || current.getEnd() >= 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(current.getUrl()).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (ranged) {
            connection.setRequestProperty("Range",
                    "bytes=" + position + "-" + (current.getEnd() >= 0 ? String.valueOf(current.getEnd()) : ""));
        }
        try {
            int code = connection.getResponseCode();
            // Without a range, either 200 or 206 is accepted. With a range, only 206 is accepted,
            // because a 200 body starts at byte 0 and would be written at the segment's offset.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL
                    || ranged && code != HttpURLConnection.HTTP_PARTIAL) {
                current.release(new TaskException(TaskError.connectionError, null, "HTTP " + code));
                return;
            }
            InputStream in = connection.getInputStream();
            RandomAccessFile file = new RandomAccessFile(current.getSavePath(), "rw");
            // Keeps the last read count, so the code after the loop knows why it stopped: -1 means
            // end of stream, and anything else means the segment stopped being active. A segment
            // already inactive before the first read leaves 0 here and is released.
            int read = 0;
            try {
                file.seek(position);
                byte[] buffer = new byte[8192];
                // isActive is checked before each read, so a stop takes effect between 8 KB
                // chunks, not in the middle of one.
                while (current.isActive() && (read = in.read(buffer)) != -1) {
                    file.write(buffer, 0, read);
                    current.onBytes(read);
                }
            } finally {
                file.close();
                in.close();
            }
            // An empty body also reads -1 at once and so finishes the segment.
            if (read == -1) {
                current.finish();
            } else {
                current.release(null);
            }
        } finally {
            connection.disconnect();
        }
    }
}
