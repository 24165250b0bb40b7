/*
 * Lets the alert module show dialogs while no app screen is open. On create the activity hands
 * itself to the alert provider, so waiting dialogs appear on it; on destroy it detaches.
 */
package com.fenrovel.component.alert;

import android.app.Activity;
import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;

/**
 * An empty, see-through activity that the alert module starts to show a dialog asked for from
 * outside any activity.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleProviders.getAlertProvider().attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches only if still the current activity, because a newer activity may have attached
        // meanwhile or finishActivity has already cleared it.
        if (ModuleProviders.getAlertProvider().getCurrentActivity() == this) {
            ModuleProviders.getAlertProvider().attachActivity(null);
        }
        super.onDestroy();
    }
}
