/*
 * Logger that discards everything: each method has an empty body and no state is kept.
 * LoggerFactory returns it for a null class or a null name, so calling code can log
 * unconditionally without null checks.
 */
package panel;

public final class NoOpLogger implements Logger
{
    @Override
    public final void verbose(String name)
    {
    }

    @Override
    public final void verbose(String name, Throwable exception)
    {
    }

    @Override
    public final void info(String name)
    {
    }

    @Override
    public final void info(String name, Throwable exception)
    {
    }

    @Override
    public final void warn(String name)
    {
    }

    @Override
    public final void warn(String name, Throwable exception)
    {
    }

    @Override
    public final void error(String name)
    {
    }

    @Override
    public final void error(String name, Throwable exception)
    {
    }

    @Override
    public final void wtf(String name)
    {
    }

    @Override
    public final void verbose(String name, Object... content)
    {
    }

    @Override
    public final void info(String name, Object... content)
    {
    }

    @Override
    public final void warn(String name, Object... content)
    {
    }

    @Override
    public final void error(String name, Object... content)
    {
    }

    @Override
    public final void wtf(String name, Object... content)
    {
    }

    /**
     * Covers the one Throwable-only overload the interface declares, which exists only for
     * verbose.
     */
    @Override
    public final void verbose(Throwable exception)
    {
    }
}
