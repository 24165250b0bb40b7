package com.brirebex.musicclient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads recognitions run on.
 */
public final class ThreadPoolManager
{
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public final ExecutorService getExecutor() {
        return executor;
    }
}
