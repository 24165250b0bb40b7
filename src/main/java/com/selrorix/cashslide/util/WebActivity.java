/*
 * Host activity for module pages that has no UI of its own and returns the UI module's delegate
 * built from the launching intent, which decides the page shown.
 */
package com.selrorix.cashslide.util;

import com.selrorix.plugin.module.ModuleActivity;
import com.selrorix.plugin.module.ModuleManager;

import panel.ActivityHost;

public class WebActivity extends ModuleActivity {

    @Override
    public final ActivityHost createDelegate() {
        return ModuleManager.getUiModule().createUiActivity(getIntent());
    }

}
