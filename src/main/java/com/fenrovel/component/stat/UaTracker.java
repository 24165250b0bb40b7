/*
 * Static entry point for recording usage events. log sends right away, while logEndTime sends the
 * event again with the time that has passed since a timed log of it.
 */
package com.fenrovel.component.stat;

import com.selrorix.plugin.module.FunctionSwitchProvider;
import com.selrorix.plugin.module.ModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records usage events through the switch provider's ua. A timed event is logged at its start
 * with timing on; logEndTime then adds how long it lasted, in milliseconds, as "duration".
 */
public final class UaTracker {

    /**
     * Holds one start time per event. A second timed log of the same event overwrites the first.
     * The concurrent map lets the static methods run from several threads.
     */
    private static final Map<UaEvent, Long> startTimes = new ConcurrentHashMap<UaEvent, Long>();

    private UaTracker() {
    }

    public static IUaMap createUaMap() {
        return new UaMap();
    }

    public static void log(UaEvent event, IUaMap map) {
        log(event, map, false);
    }

    public static void log(UaEvent event, IUaMap map, boolean timing) {
        if (timing) {
            startTimes.put(event, System.currentTimeMillis());
        }
        send(event, map);
    }

    public static void logEndTime(UaEvent event, IUaMap map) {
        // remove clears the start, so a second logEndTime with no new timed log sends no duration.
        Long start = startTimes.remove(event);
        if (start != null) {
            // Makes a map when the caller gave none, so the duration still has somewhere to go.
            if (map == null) {
                map = createUaMap();
            }
            map.append("duration", System.currentTimeMillis() - start);
        }
        send(event, map);
    }

    private static void send(UaEvent event, IUaMap map) {
        FunctionSwitchProvider provider = ModuleManager.getSwitchProvider();
        if (provider != null) {
            // Without a switch provider the event is silently dropped. A null map sends no pairs.
            provider.ua(event.name(), map != null ? map.toArray() : new String[0][]);
        }
    }

    /**
     * Keeps key and value pairs in the order they were appended. Duplicate keys stay.
     * String.valueOf turns a null value into "null".
     */
    private static final class UaMap implements IUaMap {
        private final List<String[]> values = new ArrayList<String[]>();

        @Override
        public IUaMap append(String key, Object value) {
            values.add(new String[] {key, String.valueOf(value)});
            return this;
        }

        @Override
        public String[][] toArray() {
            return values.toArray(new String[values.size()][]);
        }
    }
}
