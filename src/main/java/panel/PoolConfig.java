/*
 * An immutable value holder; the constructor stores the four values exactly as given and does not
 * check them.
 */
package panel;

/**
 * The shape of a worker pool: its name (its threads' prefix), core and most threads, and how long
 * an idle thread beyond the core lives, in seconds.
 */
public class PoolConfig {

    private final String name;
    private final int coreSize;
    private final int maxSize;
    /**
     * For example, PoolConfig("net", 2, 4, 30) keeps two core threads and lets up to two more
     * threads live for 30 idle seconds each.
     */
    private final int keepAliveSeconds;

    public PoolConfig(String name, int coreSize, int maxSize, int keepAliveSeconds) {
        this.name = name;
        this.coreSize = coreSize;
        this.maxSize = maxSize;
        this.keepAliveSeconds = keepAliveSeconds;
    }

    public final String getName() {
        return name;
    }

    public final int getCoreSize() {
        return coreSize;
    }

    public final int getMaxSize() {
        return maxSize;
    }

    public final int getKeepAliveSeconds() {
        return keepAliveSeconds;
    }
}
