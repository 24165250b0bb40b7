/*
 * Tracks one worker's progress through a byte range and reports it to the owning BaseTask. A
 * worker reserves an available segment, writes from getPosition, reports each chunk through
 * onBytes, and ends with finish or release. done survives a release, so a later worker resumes
 * where the last one stopped.
 */
package panel;

import com.fenrovel.component.provider.tools.TaskException;

/**
 * One byte range of a task's file, fetched by one worker at a time. end is inclusive, -1 when the
 * range runs to the end of a file of unknown size. A stopped segment keeps its bytes and goes on
 * from there.
 */
public final class Segment {

    private final BaseTask task;
    private final long start;
    private final long end;
    /**
     * Volatile so that the next worker to take the segment sees the progress made so far.
     */
    private volatile long done;
    private volatile boolean reserved;
    private volatile boolean finished;

    Segment(BaseTask task, long start, long end) {
        this.task = task;
        this.start = start;
        this.end = end;
    }

    /**
     * Takes the segment for one worker, so no other gets it.
     */
    public void reserve() {
        reserved = true;
    }

    boolean isAvailable() {
        return !reserved && !finished;
    }

    boolean isFinished() {
        return finished;
    }

    public String getUrl() {
        return task.getUrl();
    }

    public String getSavePath() {
        return task.getSavePath();
    }

    /**
     * Where the next byte goes in the file.
     */
    public long getPosition() {
        // For example, start 1000 with 250 bytes done gives 1250.
        return start + done;
    }

    public long getEnd() {
        return end;
    }

    /**
     * False once the task was stopped: the worker then gives the segment back.
     */
    public boolean isActive() {
        return task.isStarted();
    }

    public void onBytes(int count) {
        done += count;
        task.onBytes(count);
    }

    public void finish() {
        finished = true;
        // Clearing reserved does not make the segment available again, because isAvailable also
        // checks finished.
        reserved = false;
        task.onSegmentFinished();
    }

    /**
     * Gives the segment back for a later worker; error, when set, fails the task.
     */
    public void release(TaskException error) {
        reserved = false;
        // A null error means the task was only stopped; the segment becomes available again and
        // the task is not failed.
        if (error != null) {
            task.onSegmentFailed(error);
        }
    }
}
