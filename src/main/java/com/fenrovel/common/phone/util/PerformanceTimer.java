/*
 * Measures milliseconds against one shared start mark, so that log lines on any thread can be
 * timed.
 */
package com.fenrovel.common.phone.util;

import android.os.SystemClock;

/**
 * One process-wide stopwatch for timing log lines: start restarts it, elapsed reads it.
 */
public final class PerformanceTimer {

    /**
     * Volatile, so a start on one thread is seen by elapsed on another. It is set at class load,
     * so elapsed before any start counts from the class's first use.
     */
    private static volatile long startTime = SystemClock.elapsedRealtime();

    private PerformanceTimer() {
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Milliseconds since the last start.
     */
    public static long elapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
