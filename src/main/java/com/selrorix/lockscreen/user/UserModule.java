/*
 * Keeps two running counts in the user preferences. Each count is bumped by reading it, adding one
 * and writing it back, then logged. The synchronized entry points stop two calls in this module
 * from losing an increment.
 */
package com.selrorix.lockscreen.user;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.IUserProvider;
import com.fenrovel.component.provider.abs.AbstractModule;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The user's counts kept in the user preferences: unlocks (under UserEvent.unlock_times) and
 * lock screen showings.
 */
public class UserModule extends AbstractModule implements IUserProvider {

    private static Logger log = LoggerFactory.getLogger(UserModule.class);

    static final String SHOWN_TIMES = "lockscreen_shown_times";

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.user;
    }

    @Override
    public synchronized void recordUnlock() {
        increment(UserEvent.unlock_times.name());
    }

    @Override
    public synchronized void onLockScreenShown() {
        increment(SHOWN_TIMES);
    }

    private static void increment(String key) {
        UserInfoPreferences preferences = UserInfoPreferences.getInstance();
        // A missing key reads as 0, so the first call stores 1. The read-then-write is atomic only
        // against the other synchronized methods here, not against other code writing the same
        // key.
        int count = preferences.getInt(key, 0) + 1;
        preferences.putInt(key, count);
        log.info("{}={}", key, count);
    }

    @Override
    public boolean isUserLoggedIn() {
        return UserInfoPreferences.getInstance().hasLoggedIn();
    }

    /**
     * A new day of use is counted once per day.
     */
    @Override
    public void refreshUser() {
        UserInfoPreferences.getInstance().updateDailyCount();
    }
}
