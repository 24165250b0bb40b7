/*
 * Tracks whether the personal page is shown as one flag. refreshPersonal sets the flag from the
 * login state, while hide and release always clear it.
 */
package com.selrorix.lockscreen.personal;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.PersonalProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.PluginMarker;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The user's personal page on the lock screen. It is ready once the user has signed in; the lock
 * screen hides it when it pauses or goes back, and releases it when it unbinds.
 */
public class PersonalModule extends AbstractModule implements PersonalProvider, PluginMarker {

    private static Logger log = LoggerFactory.getLogger(PersonalModule.class);

    /**
     * Written by refresh, hide and release, which may run on different threads, hence volatile.
     */
    private volatile boolean shown;

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.personal;
    }

    @Override
    public boolean isPersonalReady() {
        return UserInfoPreferences.getInstance().hasLoggedIn();
    }

    /**
     * Shows the page when it is ready.
     */
    @Override
    public void refreshPersonal() {
        // Not signed in means not shown, even straight after a refresh.
        shown = isPersonalReady();
        log.info("refreshPersonal shown:{}", shown);
    }

    @Override
    public void hide() {
        shown = false;
    }

    @Override
    public void release() {
        shown = false;
    }
}
