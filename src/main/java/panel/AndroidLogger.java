/*
 * Writes log messages to Android's Log at the level of each overridden method, but only while
 * ModuleManager supplies a switch provider that reports the "log" function enabled. Every message
 * is prefixed by formatMessage with the logger name and the caller's source line, found by walking
 * the current thread's stack past the BaseLogger frames. Errors that carry a Throwable are also
 * reported through the provider's ua call with their stack trace, whether or not logging is
 * switched on, up to 100 reports per logger instance.
 */
package panel;

import android.util.Log;

import com.selrorix.plugin.module.FunctionSwitchProvider;
import com.selrorix.plugin.module.ModuleManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class AndroidLogger extends BaseLogger
{
    /**
     * Counts error reports this instance has sent through ua; error checks it against 100, so each
     * logger sends at most 100.
     */
    private int errorCount;

    public AndroidLogger(String name)
    {
        super(name);
    }

    @Override
    protected final void verbose(String name, String content)
    {
        // The provider is looked up on every call, so switching the "log" function on or off takes
        // effect on the next message without recreating loggers.
        FunctionSwitchProvider provider = ModuleManager.getSwitchProvider();
        if ((provider != null) && (provider.functionEnable("log")))
        {
            Log.v(name, formatMessage(name, content));
        }
    }

    @Override
    protected final void debug(String name, String content, Throwable exception)
    {
        FunctionSwitchProvider provider = ModuleManager.getSwitchProvider();
        if ((provider != null) && (provider.functionEnable("log")))
        {
            String str = formatMessage(name, content);
            if (exception != null)
            {
                Log.d(name, str, exception);
            } else
            {
                Log.d(name, str);
            }
        }
    }

    @Override
    protected final void info(String name, String content, Throwable exception)
    {
        FunctionSwitchProvider provider = ModuleManager.getSwitchProvider();
        if ((provider != null) && (provider.functionEnable("log")))
        {
            String str = formatMessage(name, content);
            if (exception != null)
            {
                Log.i(name, str, exception);
            } else
            {
                Log.i(name, str);
            }

        }
    }

    @Override
    protected final void warn(String name, String content, Throwable exception)
    {
        FunctionSwitchProvider provider = ModuleManager.getSwitchProvider();
        if ((provider != null) && (provider.functionEnable("log")))
        {
            String str = formatMessage(name, content);
            if (exception != null)
            {
                Log.w(name, str, exception);
            } else
            {
                Log.w(name, str);
            }

        }
    }

    @Override
    protected final void error(String name, String content, Throwable exception)
    {
        FunctionSwitchProvider provider = ModuleManager.getSwitchProvider();
        if ((provider != null) && (provider.functionEnable("log")))
        {
            String str = formatMessage(name, content);
            if (exception != null)
            {
                Log.e(name, str, exception);
            } else
            {
                Log.e(name, str);
            }
        }

        // This check uses only the exception and the provider, not the "log" switch, so reports go
        // out even when console logging is off; the third reported error sends count "3", and from
        // the 101st on nothing is sent.
        if ((exception != null) && (provider != null) && (errorCount < 100))
        {
            errorCount += 1;

            StringWriter out = new StringWriter();
            // The full stack trace is rendered into a string so it can travel as the "error" value
            // of the report.
            exception.printStackTrace(new PrintWriter(out));
            String errorMessage = out.toString();
            provider.ua("dev_thread_throwable", new String[][]
                    { {"tag", name}, {"message", content}, {"name", exception.getClass().getName()},
                            {"count", errorCount + ""}, {"error", errorMessage} });
        }
    }

    private static String formatMessage(String name, String content)
    {
        return "[" + name + "](" + callerLineNumber() + ")" + content;
    }

    // Line number of the first stack frame that follows the BaseLogger frames.
    private static int callerLineNumber()
    {
        // Stays 0 and is returned when no BaseLogger frame is on the stack or no other frame
        // follows the BaseLogger frames.
        int line = 0;
        String loggerClass = BaseLogger.class.getName();
        boolean seenLogger = false;
        for (StackTraceElement element : Thread.currentThread().getStackTrace())
        {
            if (!element.getClassName().equals(loggerClass))
            {
                if (seenLogger)
                {
                    return element.getLineNumber();
                }
                continue;
            }
            seenLogger = true;
        }

        return line;
    }
}
