/*
 * Holds static engine state: a load-state code, an enabled flag that is mirrored to the panel
 * provider, and a reference count. Callers adjust these through the setters and counters, and the
 * query methods combine them, so every user shares one set of values.
 */
package panel;

import com.fenrovel.component.provider.ModuleProviders;

public class EngineLoadManager {
    private static Logger LOG = LoggerFactory
            .getLogger(EngineLoadManager.class);
    private static int engineLoadState = 0;
    private static boolean engineEnabled = true;
    private static int engineRefCount = 0;

    public static boolean isEngineEnabled() {
        return engineEnabled;
    }

    public static void setEngineEnabled(boolean engineEnabled) {
        ModuleProviders.getPanelProvider().setEngineEnabled(engineEnabled);
        EngineLoadManager.engineEnabled = engineEnabled;
    }

    public static void setEngineLoadState(int state) {
        LOG.warn("setEngineLoadState state:{}", state);
        engineLoadState = state;
    }

    public static boolean isEngineLoadIdle() {
        return engineLoadState == 0;
    }

    public static boolean isCanShowEngine() {
        LOG.warn("onLoadFinishedNotify isCanShowEngine engineLoadState:{}",
                engineLoadState);
        // Needs state 1 and exactly one reference. For example, state 1 with two references gives
        // false.
        return engineLoadState == 1 && engineRefCount == 1;
    }

    public static boolean isEngineLoaded() {
        return engineLoadState == 1;
    }

    public static void incrementEngineRef() {
        engineRefCount++;
    }

    /**
     * Stops at zero, so extra decrements never make the count negative.
     */
    public static void decrementEngineRef() {
        if (engineRefCount > 0) {
            engineRefCount--;
        }
    }

    /**
     * Overwrites the count directly, with no range check.
     */
    public static void setEngineRefCount(int engineRefCount) {
        EngineLoadManager.engineRefCount = engineRefCount;
    }

    public static int getEngineRefCount() {
        return engineRefCount;
    }

}
