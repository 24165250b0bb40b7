/*
 * Module contract that can be switched on and off, takes marker listeners, and receives activity
 * created, resumed, paused and destroyed events.
 */
package com.selrorix.plugin.module;

import android.app.Activity;

import com.fenrovel.component.provider.impl.PluginMarker;

public interface SuicideModule extends Module {

    public void disableSuicide();
    
    public void enableSuicide();
    
    public void addListener(PluginMarker marker);
    
    public void removeListener(PluginMarker marker);
    
    public void onActivityResumed(Activity activity);
    
    public void onActivityPaused(Activity activity);
    
    public void onActivityCreated(Activity activity);
    
    public void onActivityDestroyed(Activity activity);

}
