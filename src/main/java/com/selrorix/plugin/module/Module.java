/*
 * Lifecycle and identity contract for modules. ModuleManager stores a module under the name
 * module() returns and checks isExist() before handing it out.
 */
package com.selrorix.plugin.module;

import android.content.Intent;

public interface Module {

    public void createModule();
    
    public void startModule();
    
    public void startModule(Intent intent);
    
    public void terminateModule();
    
    public void finishModule();
    
    public void destroyModule();
    
    public boolean isExist();
    
    public String module();
    
    public boolean isEnable();
    
    public boolean isAutoCreate();
    
}
