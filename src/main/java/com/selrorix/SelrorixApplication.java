package com.selrorix;

import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.livewallpaper.LiveWallpaperModule;
import com.fenrovel.livewallpaper.RenderEngineModule;
import com.fenrovel.util.function.AbstractApplication;
import com.selrorix.plugin.module.Module;

/**
 * The app's Application: registers every module the app holds, in each of its processes.
 */
public class SelrorixApplication extends AbstractApplication {

    @Override
    protected void initModule(IStatusProvider.PROCESS_TYPE process) {
        ModuleProviders.registerModule((Module) ModuleProviders.getStatusProvider());
        ModuleProviders.registerModule(new LiveWallpaperModule());
        ModuleProviders.registerModule(new RenderEngineModule());
    }
}
