/*
 * Module contract for a UI with a name and title, settings callbacks and two receivers, which can
 * be launched, set up with a context, or build an activity host from an intent.
 */
package com.selrorix.plugin.module;

import android.content.Context;
import android.content.Intent;

import panel.ActivityHost;
import panel.IntentReceiver;
import panel.ServiceCallbacks;

public interface UiModule extends Module {

    public ServiceCallbacks getUiSettings();

    public IntentReceiver getUiReceiver();

    public IntentReceiver getUiServiceReceiver();

    public String getUiName();

    public String getUiTitle();
    
    public void launchUi(Intent intent);

    public ActivityHost createUiActivity(Intent intent);
    
    public void initUi(Context context);

}
