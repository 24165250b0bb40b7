package com.selrorix;

import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.AbstractApplication;
import com.selrorix.lockscreen.LockScreenProvider;
import com.selrorix.lockscreen.curlpage.CurlPageModule;
import com.selrorix.lockscreen.fragment.FragmentManagerModule;
import com.selrorix.lockscreen.isolate.IsolateManager;
import com.selrorix.lockscreen.personal.PersonalModule;
import com.selrorix.lockscreen.setting.SettingPageModule;
import com.selrorix.lockscreen.user.UserModule;
import com.selrorix.plugin.module.Module;

/**
 * The app's Application: registers every module the app holds, in each of its processes.
 */
public class SelrorixApplication extends AbstractApplication {

    @Override
    protected void initModule(IStatusProvider.PROCESS_TYPE process) {
        ModuleProviders.registerModule((Module) ModuleProviders.getStatusProvider());
        // lock screen
        ModuleProviders.registerModule(new LockScreenProvider());
        ModuleProviders.registerModule(new CurlPageModule());
        ModuleProviders.registerModule(new SettingPageModule());
        ModuleProviders.registerModule(new PersonalModule());
        ModuleProviders.registerModule(new FragmentManagerModule());
        ModuleProviders.registerModule(new UserModule());
        ModuleProviders.registerModule(new IsolateManager());
    }
}
