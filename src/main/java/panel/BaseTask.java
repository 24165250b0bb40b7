/*
 * Splits one file download into fixed-size byte ranges that workers claim through nextSegment
 * while the task is started. Workers report back through onBytes, onSegmentFinished and
 * onSegmentFailed, which add to the byte count and forward progress, completion or error to the
 * owning group. A file of unknown length is one open-ended segment, and its length becomes the
 * bytes actually fetched when it ends. stop only stops handing out segments; it does not touch
 * segments already under way.
 */
package panel;

import com.fenrovel.component.provider.impl.IDownloadTask;
import com.fenrovel.component.provider.tools.TaskException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One file of a group, cut into segments that workers fetch side by side. A file of unknown length
 * is one segment. It reports its bytes, its end and its failure to its group.
 */
public class BaseTask implements IDownloadTask {

    /**
     * 128 KiB per segment.
     */
    static final long SEGMENT_SIZE = 128 * 1024;

    private final BaseTaskGroup group;
    private final String url;
    private final String savePath;
    private final List<Segment> segments = new ArrayList<Segment>();
    /**
     * Atomic because several workers add their bytes at the same time.
     */
    private final AtomicLong downloaded = new AtomicLong();
    /**
     * Volatile because a worker thread rewrites it when the task finishes and other threads read
     * it.
     */
    private volatile long length;
    private volatile boolean started;

    /**
     * length is the file's size in bytes, 0 or less when unknown.
     */
    public BaseTask(BaseTaskGroup group, String url, String savePath, long length) {
        this.group = group;
        this.url = url;
        this.savePath = savePath;
        this.length = length;
        if (length > 0) {
            // For a length of 300000 this makes the inclusive ranges 0 to 131071, 131072 to 262143
            // and 262144 to 299999.
            for (long start = 0; start < length; start += SEGMENT_SIZE) {
                segments.add(new Segment(this, start, Math.min(start + SEGMENT_SIZE, length) - 1));
            }
        } else {
            // An end of -1 marks the one segment that runs to the end of the file.
            segments.add(new Segment(this, 0, -1));
        }
    }

    public final String getUrl() {
        return url;
    }

    public final String getSavePath() {
        return savePath;
    }

    public void start() {
        // A finished task is not started again; the parent folder is made first so the save path
        // can be written.
        if (!isDone()) {
            File parent = new File(savePath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            started = true;
        }
    }

    public void stop() {
        started = false;
    }

    @Override
    public final void startTask() {
        start();
    }

    @Override
    public final void stopTask() {
        stop();
    }

    public final boolean isStarted() {
        return started;
    }

    public final boolean isDone() {
        for (Segment segment : segments) {
            if (!segment.isFinished()) {
                return false;
            }
        }
        return true;
    }

    public final int getPercent() {
        if (isDone()) {
            return 100;
        }
        // 65536 bytes of 262144 gives 25; with an unknown length the percent stays 0 until the
        // task is done.
        return length > 0 ? (int) (downloaded.get() * 100 / length) : 0;
    }

    public final long getDownloadedBytes() {
        return downloaded.get();
    }

    /**
     * The first segment no worker has and not yet fetched, or null (always null while stopped).
     */
    public final synchronized Segment nextSegment() {
        if (started) {
            for (Segment segment : segments) {
                if (segment.isAvailable()) {
                    return segment;
                }
            }
        }
        return null;
    }

    public final void appendDescription(StringBuilder builder) {
        // One line per task: url, bytes/length, the two flags, ended with CRLF.
        builder.append("  task:").append(url).append(' ').append(downloaded.get()).append('/').append(length)
                .append(" started:").append(started).append(" done:").append(isDone()).append("\r\n");
    }

    void onBytes(int count) {
        downloaded.addAndGet(count);
        // The group hears of progress after every chunk.
        group.onProgressChanged(this);
    }

    void onSegmentFinished() {
        // The group hears of the end only once every segment is finished.
        if (isDone()) {
            // The length becomes the real byte count, which for an unknown-length file is its
            // first true size.
            length = downloaded.get();
            started = false;
            group.onFinish(this);
        }
    }

    void onSegmentFailed(TaskException error) {
        // A failed segment stops further handout for the whole task before the group is told.
        started = false;
        group.onException(this, error);
    }
}
