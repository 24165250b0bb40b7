/*
 * Hands out Logger instances, one cached AndroidLogger per name, with NoOpLogger for a null class
 * or a null name.
 */
package panel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LoggerFactory
{
    private static Map<String, Logger> loggers = new ConcurrentHashMap();
    private static boolean enabled = true;
    private static Logger noOpLogger = new NoOpLogger();

    public static Logger getLogger(Class<?> type)
    {
        // Loggers are keyed by simple class name, so two classes with the same simple name in
        // different packages share one logger.
        return type != null ? getLogger(type.getSimpleName()) : noOpLogger;
    }

    public static Logger getLogger(String name)
    {
        Logger logger;
        if (name == null)
        {
            logger = noOpLogger;
        } else
        {
            logger = loggers.get(name);
            if (logger == null)
            {
                // enabled starts true and nothing here changes it, so every non-null name takes
                // this branch.
                if ((name.length() > 3) || (enabled))
                {
                    logger = new AndroidLogger(name);
                    loggers.put(name, logger);
                } else
                {
                    logger = noOpLogger;
                }
            }
        }
        return logger;
    }
}
