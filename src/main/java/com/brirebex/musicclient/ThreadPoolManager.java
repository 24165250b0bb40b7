/*
 * Process-wide singleton owning one single-thread executor, so tasks submitted through it run one
 * at a time in submission order.
 */
package com.brirebex.musicclient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread microphone recognitions run on, one after another: a recognition started while a
 * stopped one still holds the microphone waits for it to end.
 */
public final class ThreadPoolManager
{
    /**
     * Created when the class loads; this class never shuts the executor down, so its thread lives
     * with the process.
     */
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public final ExecutorService getExecutor() {
        return executor;
    }
}
