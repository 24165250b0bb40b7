/*
 * Extends AbstractApplication and fills in initModule, which hands each module to
 * ModuleProviders.registerModule one call at a time. Every process registers the same full list in
 * the same order, whatever process type is passed in. Adding a module means one more
 * registerModule line, and its place in the list sets when it is registered relative to the
 * others.
 */
package com.selrorix;

import com.fenrovel.component.alert.AlertModule;
import com.fenrovel.component.database.DatabaseModule;
import com.fenrovel.component.document.DocumentModule;
import com.fenrovel.component.perference.PreferenceModuleProvider;
import com.fenrovel.component.download.DownloadManager;
import com.fenrovel.component.download.DownloadTaskManager;
import com.fenrovel.component.notification.push.NotificationPushModule;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.server.ServerModule;
import com.fenrovel.component.stat.StatisticsModule;
import com.fenrovel.livewallpaper.LiveWallpaperModule;
import com.fenrovel.livewallpaper.RenderEngineModule;
import com.fenrovel.util.function.AbstractApplication;
import com.selrorix.lockscreen.LockScreenProvider;
import com.selrorix.lockscreen.cashslide.CashSlideHandler;
import com.selrorix.lockscreen.curlpage.CurlPageModule;
import com.selrorix.lockscreen.fragment.FragmentManagerModule;
import com.selrorix.lockscreen.isolate.IsolateManager;
import com.selrorix.lockscreen.personal.PersonalModule;
import com.selrorix.lockscreen.setting.SettingPageModule;
import com.selrorix.lockscreen.user.UserModule;
import com.selrorix.plugin.module.Module;
import com.selrorix.service.SelrorixTaskModule;
import com.selrorix.service.SuicideManagerModule;
import com.selrorix.service.TimingNetworkModule;

import panel.AppUiProvider;
import panel.CrossHandler;
import panel.PanelModule;
import panel.WeixinShareModule;

/**
 * The app's Application: registers every module the app holds, in each of its processes.
 */
public class SelrorixApplication extends AbstractApplication {

    @Override
    protected void initModule(IStatusProvider.PROCESS_TYPE process) {
        // The status provider is fetched from ModuleProviders rather than created here, and it is
        // registered before every other module. The cast throws ClassCastException if that
        // provider is not a Module.
        ModuleProviders.registerModule((Module) ModuleProviders.getStatusProvider());
        // storage
        ModuleProviders.registerModule(new PreferenceModuleProvider());
        // The database and document modules follow preferences, so all storage modules are
        // registered before any module that comes after them.
        ModuleProviders.registerModule(new DatabaseModule());
        ModuleProviders.registerModule(new DocumentModule());
        // background work
        ModuleProviders.registerModule(new SelrorixTaskModule());
        ModuleProviders.registerModule(new TimingNetworkModule());
        ModuleProviders.registerModule(new SuicideManagerModule());
        // downloads
        ModuleProviders.registerModule(new DownloadManager());
        ModuleProviders.registerModule(new DownloadTaskManager());
        // content: the server module and the pushed content
        ModuleProviders.registerModule(new ServerModule());
        ModuleProviders.registerModule(new NotificationPushModule());
        // usage events kept and sent to the server
        ModuleProviders.registerModule(new StatisticsModule());
        // WeChat share
        ModuleProviders.registerModule(new WeixinShareModule());
        // Registered unconditionally, like every other module, whatever process this is.
        ModuleProviders.registerModule(new LiveWallpaperModule());
        ModuleProviders.registerModule(new RenderEngineModule());
        // ui, engine events and dialogs
        ModuleProviders.registerModule(new CrossHandler());
        ModuleProviders.registerModule(new AppUiProvider());
        ModuleProviders.registerModule(new AlertModule());
        // lock-screen panel
        ModuleProviders.registerModule(new PanelModule());
        // lock screen
        ModuleProviders.registerModule(new LockScreenProvider());
        ModuleProviders.registerModule(new CurlPageModule());
        ModuleProviders.registerModule(new SettingPageModule());
        ModuleProviders.registerModule(new PersonalModule());
        ModuleProviders.registerModule(new FragmentManagerModule());
        ModuleProviders.registerModule(new UserModule());
        ModuleProviders.registerModule(new IsolateManager());
        ModuleProviders.registerModule(new CashSlideHandler());
    }
}
