/*
 * Stand-in for the app's native watchdog library (a JNI library, not in the sources), which runs a
 * native process that restarts the lock-screen service when it dies. No native process is run here:
 * the calls are recorded, so the Java side runs as it would.
 */
package com.selrorix.service.daemon;

import java.util.Arrays;

import panel.Logger;
import panel.LoggerFactory;

final class DaemonProcess {

    private static final Logger log = LoggerFactory.getLogger(DaemonProcess.class);

    /** The options of the watchdog started last, or null when none runs. */
    private static String[] commands;

    private DaemonProcess() {
    }

    static void loadLibrary() {
        log.info("daemon library loaded");
    }

    static synchronized void nativeStartDaemonProcess(String[] options) {
        commands = options.clone();
        log.info("daemon started {}", Arrays.toString(commands));
    }

    static synchronized void nativeKillDaemonProcess(String threadName) {
        log.info("daemon killed {}", threadName);
        commands = null;
    }

    static synchronized void nativeOnServiceDestroy() {
        log.info("daemon told of a normal stop");
        commands = null;
    }
}
