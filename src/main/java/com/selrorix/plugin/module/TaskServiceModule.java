/*
 * Module contract for starting and stopping a task and passing intents to it.
 */
package com.selrorix.plugin.module;

import android.content.Intent;

public interface TaskServiceModule extends Module {

    public void startTask();
    
    public void stopTask();
    
    public void handleIntent(Intent intent);
    
}
