/*
 * Hands Runnables to three executors: a cached thread pool for background work, a one-thread
 * scheduler that only times delays, and a Handler on the main looper for work that must run on the
 * UI thread. The single instance is built eagerly, so all callers share the same pool and the same
 * main queue.
 */
package com.fenrovel.common.phone.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread (execute) or on it (post, postDelayed, remove).
 */
public final class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * A cached pool makes threads on demand and reuses idle ones, so execute never queues behind a
     * busy thread.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final ScheduledExecutorService delayed = Executors.newSingleThreadScheduledExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        background.execute(runnable);
    }

    /**
     * Runs the work off the main thread after delay milliseconds.
     */
    public void execute(final Runnable runnable, long delay) {
        // The scheduler's single thread only hands the work over to the pool, so a long task
        // cannot hold back other delayed ones.
        delayed.schedule(new Runnable() {
            @Override
            public void run() {
                background.execute(runnable);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Drops the main-thread work posted with this runnable that has not run yet.
     */
    public void remove(Runnable runnable) {
        // This affects only work given to post and postDelayed; tasks given to execute cannot be
        // withdrawn here.
        mainHandler.removeCallbacks(runnable);
    }
}
