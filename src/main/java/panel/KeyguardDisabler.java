/*
 * Wraps the KeyguardManager system service in static calls. isKeyguardLocked only queries it,
 * while disableKeyguard and reenableKeyguard share one lazily made lock, guarded by the class
 * monitor so the lock is built once.
 */
package panel;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Keeps the system keyguard out of the way while this app's lock screen is in use. One keyguard
 * lock is held for the process: disableKeyguard takes it, reenableKeyguard gives it back.
 */
public final class KeyguardDisabler {

    private static Logger log = LoggerFactory.getLogger(KeyguardDisabler.class);

    /**
     * Created on the first disableKeyguard and then kept for the process, so later calls reuse the
     * same lock instead of making new ones.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    private KeyguardDisabler() {
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing service counts as not locked and gives false.
        return manager != null && manager.isKeyguardLocked();
    }

    public static synchronized void disableKeyguard(Context context) {
        if (keyguardLock == null) {
            KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The package name is the tag the lock is created with.
            keyguardLock = manager.newKeyguardLock(context.getPackageName());
        }
        log.info("disableKeyguard");
        keyguardLock.disableKeyguard();
    }

    /**
     * Does nothing when the keyguard was never disabled.
     */
    public static synchronized void reenableKeyguard() {
        if (keyguardLock != null) {
            log.info("reenableKeyguard");
            keyguardLock.reenableKeyguard();
        }
    }
}
