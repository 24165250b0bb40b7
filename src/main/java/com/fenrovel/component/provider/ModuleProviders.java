/*
 * Holds the process-wide module registry as static state and is the single entry point for
 * reaching any module provider. initModules must run first: it stores the Context, sets function
 * switches, builds the status provider, and registers and creates modules. Lookups go through
 * getModuleProvider, which returns an EmptyProvider in place of a module that is delayed, missing
 * or not present. The typed getters are thin wrappers over it, and terminateModules ends every
 * registered module.
 */
package com.fenrovel.component.provider;

import android.content.Context;
import android.content.IntentFilter;

import com.fenrovel.common.phone.util.ModuleFactory;
import com.fenrovel.component.perference.ModulePreferences;
import com.fenrovel.component.provider.IModuleProvider.MODULE_NAME;
import com.fenrovel.component.provider.tools.EmptyProvider;
import com.fenrovel.util.function.Function;
import com.selrorix.plugin.module.FunctionSwitchProvider;
import com.selrorix.plugin.module.Module;
import com.selrorix.plugin.module.ModuleConfig;
import com.selrorix.plugin.module.ModuleManager;

import panel.CardProvider;
import panel.Logger;
import panel.LoggerFactory;

/**
 * 存储模块的静态类
 * 
 */
public abstract class ModuleProviders {

    private static Logger logger = LoggerFactory.getLogger(ModuleProviders.class);
    /**
     * Set once by initModules and never cleared.
     */
    private static Context context;
    /**
     * Built in initModules; getModuleProvider returns it for status without any delay or existence
     * check.
     */
    private static IStatusProvider statusProvider;

    /**
     * Fetched lazily from ModulePreferences.getInstance on the first successful registration.
     */
    private static ModulePreferences preferenceStore;

    /**
     * Throws RuntimeException when called before initModules has stored a non-null context.
     */
    public static Context getContext() {

        if (context == null) {
            throw new RuntimeException("big_error");
        }
        return context;
    }

    /**
     * Adds a module only if it is non-null and no module under its name is registered yet, and
     * returns true only then. A null or a duplicate returns false and changes nothing. Before
     * adding, the MODULE_NAME is loaded with the stored enabled, exists and delay values.
     */
    public static boolean registerModule(Module module) {

        boolean result = false;
        String name = module != null ? module.module() : null;

        if (module != null && ModuleManager.getModule(name) == null) {

            result = true;

            if (preferenceStore == null) {

                preferenceStore = ModulePreferences.getInstance();
            }

            MODULE_NAME moduleName = MODULE_NAME.valueOfDefault(name);
            moduleName.setEnable(preferenceStore.isModuleEnabled(moduleName));
            moduleName.setExists(preferenceStore.isModuleExists(moduleName));
            moduleName.setDelay(preferenceStore.getModuleDelay(moduleName));

            long testDelay = 0;
            if (testDelay != 0 && moduleName.getDelay() == 0) {

                long delay = System.currentTimeMillis() + testDelay;
                preferenceStore.setModuleDelay(moduleName, delay);
                moduleName.setDelay(delay);
            }

            // The list is what initModules and terminateModules walk, in order of registration.
            ModuleManager.getModuleList().add(module);
            logger.warn("add provider:{}", module);
            ModuleManager.registerModule(module);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends IModuleProvider> T getModuleProvider(MODULE_NAME moduleName) {

        IModuleProvider moduleProvider;

        if (moduleName == MODULE_NAME.status && statusProvider != null) {
            moduleProvider = statusProvider;
        } else {

            moduleProvider = (IModuleProvider) ModuleManager.getModule(moduleName.name());

            long delay = moduleName.getDelay() - System.currentTimeMillis();

            if (delay > 0) {

                moduleProvider = new EmptyProvider(moduleName);

            } else if (moduleProvider == null || !moduleProvider.isExist()) {

                logger.info("getProvider[emptyProvider2] module_name={}", moduleName);
                moduleProvider = new EmptyProvider(moduleName);
            }
        }

        return (T) moduleProvider;
    }

    /**
     * Unlike getModuleProvider, it checks neither delay nor isExist: any registered module comes
     * back as is, and only an unregistered name yields an EmptyProvider.
     */
    public static IModuleProvider getModuleProviderByName(String moduleName) {

        MODULE_NAME module_name = MODULE_NAME.valueOfDefault(moduleName);
        Module module = ModuleManager.getModule(module_name.name());

        IModuleProvider ret;

        if (module == null) {

            logger.wtf("module:{} is empty", module_name.name());
            ret = new EmptyProvider(module_name);
        } else {
            ret = (IModuleProvider) module;
        }
        return ret;
    }

    /**
     * Runs at most once: a later call, or a call with a null context, does nothing, and
     * synchronized stops two threads from both initializing. The order is fixed: ModuleManager is
     * initialized first, switches are set, the status provider and CardProvider exist before
     * moduleConfig.initModule, and auto-create modules are created last.
     */
    public synchronized static void initModules(Context context, ModuleConfig moduleConfig) {

        if (ModuleProviders.context == null && context != null) {

            ModuleProviders.context = context;
            ModuleManager.initialize(context);

            // Each name is mapped through Function.valueOfDefault and a null array is skipped;
            // disable is applied after enable.
            String[] enable = moduleConfig.enable();

            if (enable != null) {

                for (String item : enable) {

                    Function.valueOfDefault(item).enable();
                }

            }

            String[] disable = moduleConfig.disable();

            if (disable != null) {

                for (String item : disable) {

                    Function.valueOfDefault(item).disable();
                }
            }

            // Created directly rather than through registerModule; the cast below requires
            // ModuleFactory to also be a FunctionSwitchProvider.
            statusProvider = new ModuleFactory(moduleConfig);

            statusProvider.createModule();

            logger.warn("nbg 1");
            ModuleManager.setSwitchProvider((FunctionSwitchProvider) statusProvider);
            logger.warn("nbg 2");

            registerModule(new CardProvider());
            logger.warn("nbg 3");

            moduleConfig.initModule();

            // Only logs each MODULE_NAME, except the four skipped here, that no module registered;
            // startup continues regardless.
            for (MODULE_NAME provider : MODULE_NAME.values()) {

                if (provider == MODULE_NAME.empty || provider == MODULE_NAME.sprint_floating || provider == MODULE_NAME.status || provider == MODULE_NAME.plugin) {
                    continue;
                }

                Module item = ModuleManager.getModule(provider.name());

                if (item == null) {

                    logger.wtf("*****=======*****>>provider name:{} is null<<*****=======*****", provider);
                }
            }

            // Only modules whose isAutoCreate is true are created now, each timed in milliseconds
            // for the log.
            for (Module item : ModuleManager.getModuleList()) {

                long currentTime = System.currentTimeMillis();
                if (item.isAutoCreate()) {

                    item.createModule();
                    logger.warn("Application module init use time name:{} time:{}ms", item.module(), (System.currentTimeMillis() - currentTime));
                }
            }

            // Listens for the sync action on the stored context; the shutdown hook unregisters the
            // receiver when the runtime exits.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.com.selrorix.provider.sync");
            final ProviderReceiver receiver = new ProviderReceiver();
            context.registerReceiver(receiver, intentFilter);

            Runtime.getRuntime().addShutdownHook(new Thread() {

                @Override
                public void run() {

                    context.unregisterReceiver(receiver);
                }
            });

        }
    }

    /**
     * Calls terminateModule on every registered module in list order, including those never
     * auto-created; the list and context are kept.
     */
    public static void terminateModules() {

        for (Module item : ModuleManager.getModuleList()) {

            item.terminateModule();
        }
    }

    /**
     * Each getter below is getModuleProvider for one MODULE_NAME, so it can return an
     * EmptyProvider while that module is delayed, missing or absent.
     */
    public static NotificationProvider getNotificationProvider() {

        return getModuleProvider(MODULE_NAME.notification);
    }

    public static SurfaceProvider getWallpaperProvider() {

        return getModuleProvider(MODULE_NAME.wallpaper);
    }

    public static PreferenceProvider getPreferenceProvider() {

        return getModuleProvider(MODULE_NAME.preference);
    }

    public static LockscreenProvider getLockscreenProvider() {

        return getModuleProvider(MODULE_NAME.lockscreen);
    }

    public static DocumentProvider getDocumentProvider() {

        return getModuleProvider(MODULE_NAME.document);
    }

    public static DatabaseProvider getDatabaseProvider() {

        return getModuleProvider(MODULE_NAME.database);
    }

    public static IUIProvider getUIProvider() {

        return getModuleProvider(MODULE_NAME.ui);
    }

    public static UaDataProvider getStatisticsProvider() {

        return getModuleProvider(MODULE_NAME.statistics);
    }

    public static IStatusProvider getStatusProvider() {

        return getModuleProvider(MODULE_NAME.status);
    }

    public static ServerProvider getServerProvider() {

        return getModuleProvider(MODULE_NAME.server);
    }

    public static MusicHunterProvider getMusicHunterProvider() {

        return getModuleProvider(MODULE_NAME.music_hunter);
    }

    public static SprintFloatingProvider getSprintFloatingProvider() {

        return getModuleProvider(MODULE_NAME.sprint_floating);
    }

    public static RenderEngineProvider getRenderEngineProvider() {

        return getModuleProvider(MODULE_NAME.render_engine);
    }

    public static PluginProvider getPluginProvider() {

        return getModuleProvider(MODULE_NAME.plugin);
    }

    public static CrossProvider getCrossProvider() {

        return getModuleProvider(MODULE_NAME.cross);
    }

    public static IUserProvider getUserProvider() {

        return getModuleProvider(MODULE_NAME.user);
    }

    public static EncryptorProvider getEncryptorProvider() {

        return getModuleProvider(MODULE_NAME.encryptor);
    }

    public static ITimingNetworkProvider getTimingNetworkProvider() {

        return getModuleProvider(MODULE_NAME.timing_network);
    }

    /**
     * Getter names do not always match the returned type: suicide_manager gives a
     * SuspensionProvider, task_service a ModuleIntentProvider and alert an ActivityProvider.
     */
    public static SuspensionProvider getSuicideManagerProvider() {

        return getModuleProvider(MODULE_NAME.suicide_manager);
    }

    public static ModuleIntentProvider getTaskServiceProvider() {

        return getModuleProvider(MODULE_NAME.task_service);
    }

    public static CurlPageProvider getCurlPageProvider() {

        return getModuleProvider(MODULE_NAME.curlpage);
    }

    public static PanelProvider getPanelProvider() {

        return getModuleProvider(MODULE_NAME.panel);
    }

    public static PersonalProvider getPersonalProvider() {

        return getModuleProvider(MODULE_NAME.personal);
    }

    public static ActivityProvider getAlertProvider() {

        return getModuleProvider(MODULE_NAME.alert);
    }

    public static SettingPageProvider getSettingPageProvider() {

        return getModuleProvider(MODULE_NAME.settingPage);
    }

    public static IsolateProvider getIsolateProvider() {

        return getModuleProvider(MODULE_NAME.isolate);
    }

    public static CashSlideProvider getCashSlideProvider() {

        return getModuleProvider(MODULE_NAME.cashSlide);
    }

    public static SpotifyProvider getSpotifyProvider() {

        return getModuleProvider(MODULE_NAME.spotify);
    }

    public static ShareProvider getShareProvider() {

        return getModuleProvider(MODULE_NAME.share);
    }

    public static NewDownloadProvider getNewDownloadProvider() {

        return getModuleProvider(MODULE_NAME.new_download);
    }

    public static FragmentManagerProvider getFragmentManagerProvider() {
        return getModuleProvider(MODULE_NAME.fragmentManager);
    }
}
