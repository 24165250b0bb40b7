/*
 * Routes every Logger overload into five abstract level hooks, adding the logger's name to each
 * call. Pattern overloads fill "{}" marks through format. Throwable overloads pass the exception
 * on, except at verbose, whose hook takes no throwable, so the stack trace is appended to the
 * text. wtf is logged at the error level.
 */
package panel;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns every Logger call into one of five level hooks. A pattern's "{}" marks are replaced by the
 * arguments in order; marks left over stay as they are, and arguments left over are dropped.
 */
public abstract class BaseLogger implements Logger {

    /**
     * Name given at construction and passed with every line to the hooks.
     */
    private final String name;

    protected BaseLogger(String name) {
        this.name = name;
    }

    /**
     * Unlike the other hooks this one takes no throwable, so the verbose overloads fold a stack
     * trace into the content.
     */
    protected abstract void verbose(String name, String content);

    protected abstract void debug(String name, String content, Throwable exception);

    protected abstract void info(String name, String content, Throwable exception);

    protected abstract void warn(String name, String content, Throwable exception);

    protected abstract void error(String name, String content, Throwable exception);

    @Override
    public final void verbose(String content) {
        verbose(name, content);
    }

    @Override
    public final void verbose(String content, Throwable exception) {
        // The text and the trace are joined by a newline; a null exception leaves the text and an
        // empty line.
        verbose(name, content + '\n' + stackTrace(exception));
    }

    @Override
    public final void verbose(String content, Object... pattern) {
        verbose(name, format(content, pattern));
    }

    @Override
    public final void verbose(Throwable exception) {
        verbose(name, stackTrace(exception));
    }

    @Override
    public final void info(String content) {
        info(name, content, null);
    }

    @Override
    public final void info(String content, Throwable exception) {
        info(name, content, exception);
    }

    @Override
    public final void info(String content, Object... pattern) {
        info(name, format(content, pattern), null);
    }

    @Override
    public final void warn(String content) {
        warn(name, content, null);
    }

    @Override
    public final void warn(String content, Throwable exception) {
        warn(name, content, exception);
    }

    @Override
    public final void warn(String content, Object... pattern) {
        warn(name, format(content, pattern), null);
    }

    @Override
    public final void error(String content) {
        error(name, content, null);
    }

    @Override
    public final void error(String content, Throwable exception) {
        error(name, content, exception);
    }

    @Override
    public final void error(String content, Object... pattern) {
        error(name, format(content, pattern), null);
    }

    @Override
    public final void wtf(String content) {
        // wtf has no hook of its own and logs at error.
        error(name, content, null);
    }

    @Override
    public final void wtf(String content, Object... pattern) {
        error(name, format(content, pattern), null);
    }

    /**
     * A null content or a null argument array returns content unchanged.
     */
    private static String format(String content, Object... pattern) {
        if (content == null || pattern == null) {
            return content;
        }
        StringBuilder builder = new StringBuilder();
        int start = 0;
        // format("a {} b {}", 1) gives "a 1 b {}"; format("x {}", 1, 2) gives "x 1". A null
        // argument appends "null".
        for (Object arg : pattern) {
            int mark = content.indexOf("{}", start);
            if (mark < 0) {
                break;
            }
            builder.append(content, start, mark).append(arg);
            // The search resumes after the filled mark, so "{}" text inside an argument is never
            // filled itself.
            start = mark + 2;
        }
        // The text after the last filled mark is added as it is, including any marks left
        // unfilled.
        return builder.append(content.substring(start)).toString();
    }

    private static String stackTrace(Throwable exception) {
        // A null exception gives an empty string instead of throwing.
        StringWriter out = new StringWriter();
        if (exception != null) {
            exception.printStackTrace(new PrintWriter(out));
        }
        return out.toString();
    }
}
