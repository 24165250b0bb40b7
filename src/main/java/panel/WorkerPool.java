/*
 * Wraps a ThreadPoolExecutor whose core size, maximum size, keep-alive seconds and thread name
 * come from the PoolConfig. Its threads are numbered daemons, so they never keep the process alive
 * on their own.
 */
package panel;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on daemon threads named after the pool, shaped by a PoolConfig.
 */
public class WorkerPool {

    private final PoolConfig config;
    private final ThreadPoolExecutor executor;

    public WorkerPool(final PoolConfig config) {
        this.config = config;
        // Shared by the factory below, so thread names run name-1, name-2 and so on, and a number
        // is never reused even after its thread dies.
        final AtomicInteger number = new AtomicInteger();
        executor = new ThreadPoolExecutor(config.getCoreSize(), config.getMaxSize(), config.getKeepAliveSeconds(),
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, config.getName() + "-" + number.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public void shutdown() {
        executor.shutdown();
    }

    public void execute(Runnable runnable) {
        // After shutdown this rejects new work as well.
        executor.execute(runnable);
    }

    public int activeCount() {
        return executor.getActiveCount();
    }

    public String describe() {
        return "pool:" + config.getName() + " active:" + executor.getActiveCount() + " threads:"
                + executor.getPoolSize() + " completed:" + executor.getCompletedTaskCount();
    }
}
