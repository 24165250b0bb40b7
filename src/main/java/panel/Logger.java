/*
 * Logging interface used across the package: verbose, info, warn, error and wtf each take a
 * message alone or with extra values; all but wtf also take a Throwable, and verbose can take a
 * Throwable alone.
 */
package panel;

public interface Logger
{
    void verbose(String content);

    void verbose(String content, Throwable exception);

    void verbose(String content, Object... pattern);

    void verbose(Throwable exception);

    void info(String content);

    void info(String content, Throwable exception);

    void info(String content, Object... pattern);

    void warn(String content);

    void warn(String content, Throwable exception);

    void warn(String content, Object... pattern);

    void error(String content);

    void error(String content, Throwable exception);

    void error(String content, Object... pattern);

    void wtf(String content);

    void wtf(String content, Object... pattern);
}
