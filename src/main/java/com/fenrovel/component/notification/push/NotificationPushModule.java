/*
 * Notification module that connects push handling to the module providers and also serves as the
 * notification provider. onCreate builds the wallpaper and panel content holders. It registers
 * task providers (main page process only), cross handlers, a card binder and timing network tasks,
 * then queues three of those tasks on the task executor. After that, the provider methods hand out
 * the holders and merge panel notifications from four managers. They also map push content types
 * to controller singletons and run push action maps. Depending on whether the current wallpaper
 * supports updates, they start or stop the wallpaper_update timing task.
 */
package com.fenrovel.component.notification.push;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.notification.controller.NotificationController;
import com.fenrovel.component.notification.provider.scheme.DownloadApkScheme;
import com.fenrovel.component.notification.provider.scheme.InstallApkInAssetsScheme;
import com.fenrovel.component.notification.provider.scheme.JumpBrowserScheme;
import com.fenrovel.component.notification.provider.scheme.JumpGooglePlayScheme;
import com.fenrovel.component.notification.provider.scheme.JumpSelrorixScheme;
import com.fenrovel.component.notification.provider.scheme.OpenAppScheme;
import com.fenrovel.component.notification.provider.scheme.SetWallpaperByPhoneScheme;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.NotificationProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.impl.ActionMapProvider;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.component.provider.impl.CardActionBinder;
import com.fenrovel.component.provider.impl.ContentRepository;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.wallpaper.protocol.WallpaperUpdateTask;
import com.fenrovel.component.wallpaper.sprint.SprintWallpaperUpdateTask;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.util.function.WallpaperXmlParser;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.ArrayList;
import java.util.List;

import panel.ActionMapHandler;
import panel.DesignerWorksHandler;
import panel.LocalCommentManager;
import panel.Logger;
import panel.LoggerFactory;
import panel.NotificationContentManager;
import panel.PanelManager;
import panel.PrivateMessageHandler;
import panel.RecommendedWallpaperHandler;

public class NotificationPushModule extends AbstractModule implements NotificationProvider {
    /**
     * Cached table indexed by PushContentType ordinal and filled on first use by
     * getPushContentTypeOrdinals; slots for types with no entry hold 0.
     */
    private static int[] pushContentTypeOrdinals;
    private Logger logger = LoggerFactory.getLogger(NotificationPushModule.class);
    /**
     * Backs getPushQueue. Like panelDataHolder, it stays null until onCreate runs, so the queue
     * and history getters return null before then.
     */
    private RecommendedWallpaperHandler wallpaperDataHolder = null;
    private PanelManager panelDataHolder = null;
    private boolean updateEnabled = false;

    @Override
    public void onCreate() {
        this.wallpaperDataHolder = new RecommendedWallpaperHandler();
        this.panelDataHolder = new PanelManager();
        // Task types are registered only in the main page process. Other processes skip them but
        // still get the cross handlers, card binder and timing tasks below.
        if (ModuleProviders.getStatusProvider().getProcessType() == IStatusProvider.PROCESS_TYPE.main_page) {
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.NotificationTask,
                    new NotificationController.NotificationTaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.DownloadApkTask,
                    new DownloadApkScheme.DownloadApkTaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.InstallApkInAssetsTask,
                    new InstallApkInAssetsScheme.InstallApkInAssetsTaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.JumpBrowserTask,
                    new JumpBrowserScheme.JumpBrowserTaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.JumpGooglePlayTask,
                    new JumpGooglePlayScheme.TaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.JumpSelrorixTask,
                    new JumpSelrorixScheme.TaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.OpenAppTask,
                    new OpenAppScheme.TaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.ShowSetWallpaper,
                    new SetWallpaperByPhoneScheme.TaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.PushPropsSelrorixTask,
                    new FlashPropsController.TaskProvider());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.WallpaperRecommendedSelrorixTask,
                    new WallpaperRecommendedController.TaskProvider());
            // The cash slide task type is added only when the cash slide provider reports enabled
            // at creation time; this block is not run again for a later change.
            if (ModuleProviders.getCashSlideProvider().isEnable()) {
                ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.CashSlideTask,
                        new CashSlideController.TaskProvider());
            }
        }
        ModuleProviders.getCrossProvider().isCrossSupported(
                (ActionProvider) new com.fenrovel.component.wallpaper.sprint.SprintCrossHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new com.fenrovel.component.wallpaper.jni.JniHandler());
        // The binder answers only the lua_notify_show event. When the action is onShow and the
        // render engine exists, it schedules flash props with a 5000 ms delay; otherwise it only
        // logs the action and engine state.
        ModuleProviders.getCrossProvider().isCardSupported(new CardActionBinder() {
            @Override
            public final void bindActions(IActionMap actMap) {
                boolean engineReady = ModuleProviders.getRenderEngineProvider().getEngine() != null;
                NotificationPushModule.this.logger.info("notifyJava action={} engine={}", actMap.getAction(),
                        Boolean.valueOf(engineReady));
                if ("onShow".equals(actMap.getAction()) && engineReady) {
                    FlashPropsController.getInstance();
                    FlashPropsController.showDelayed(ModuleProviders.getContext(), 5000L);
                }
            }

            @Override
            public final EnumUtil.Event getEvent() {
                return EnumUtil.Event.lua_notify_show;
            }
        });
        // Five tasks are registered here, but only three task names are queued below. The
        // wallpaper_update name is queued separately by registerWallpaperUpdate.
        ModuleProviders.getTimingNetworkProvider().register(new WallpaperUpdateTask());
        ModuleProviders.getTimingNetworkProvider().register(new SprintWallpaperUpdateTask());
        ModuleProviders.getTimingNetworkProvider().register(new GetPushMessageTask());
        ModuleProviders.getTimingNetworkProvider().register(new UaTimerSendTask());
        ModuleProviders.getTimingNetworkProvider().register(new PluginUpdateTask());
        // Queuing runs on the task executor, so onCreate returns without waiting for the three
        // addTask calls.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ModuleProviders.getTimingNetworkProvider().addTask(EnumUtil.TaskName.get_push_message);
                ModuleProviders.getTimingNetworkProvider().addTask(EnumUtil.TaskName.ua_time_send);
                ModuleProviders.getTimingNetworkProvider().addTask(EnumUtil.TaskName.plugin_update);
            }
        });
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.notification;
    }

    /**
     * Mutates and returns the same map it was given, adding a boolean result entry. The entry is
     * true when ActionMapHandler.handle finishes and false when it throws any Exception; the
     * exception is logged at verbose level and not rethrown.
     */
    @Override
    public final IActionMap runPushAction(IActionMap actions) {
        try {
            new ActionMapHandler(actions).handle();
            actions.put("result", ActionCreator.createBooleanAction(true));
        } catch (Exception e) {
            this.logger.verbose(e);
            actions.put("result", ActionCreator.createBooleanAction(false));
        }
        return actions;
    }

    /**
     * Returns a controller singleton for four types and null otherwise. Example: flash has table
     * value 3, so case 3 returns FlashPropsController. advertise and curl map to 2 and 5, which
     * have no case, and a type with no table entry reads 0. All of these, and a null type, give
     * null.
     */
    @Override
    public final AbstractPushController getPushController(AbstractPushController.PushContentType type) {
        AbstractPushController createController = null;
        if (type != null) {
            switch (NotificationPushModule.getPushContentTypeOrdinals()[type.ordinal()]) {
                case 1:
                    createController = WallpaperRecommendedController.getInstance();
                    break;
                case 3:
                    createController = FlashPropsController.getInstance();
                    break;
                case 4:
                    createController = NotificationController.getInstance();
                    break;
                case 6:
                    createController = CashSlideController.getInstance();
                    break;
                default:
                    createController = null;
                    break;
            }
        }
        return createController;
    }

    // Lazily builds the table mapping each push content type to its switch case.
    private static int[] getPushContentTypeOrdinals() {
        // The static field is read once into a local, so the null check and the return use the
        // same array. Two threads may both build the table before either stores it, but each
        // builds the same values.
        int[] ordinals = pushContentTypeOrdinals;
        if (ordinals == null) {
            ordinals = new int[AbstractPushController.PushContentType.values().length];
            // Each assignment sits in its own try. If a constant is missing from the enum at run
            // time, the NoSuchFieldError leaves only that slot at 0 and the other slots are still
            // filled.
            try {
                ordinals[AbstractPushController.PushContentType.advertise.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[AbstractPushController.PushContentType.cash_slide.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[AbstractPushController.PushContentType.curl.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[AbstractPushController.PushContentType.flash.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[AbstractPushController.PushContentType.notification.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[AbstractPushController.PushContentType.wallpaper_recommended.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            pushContentTypeOrdinals = ordinals;
        }
        return ordinals;
    }

    /**
     * With true, queues the wallpaper_update timing task and, after a 5000 ms delay on the task
     * executor, sets a WallpaperUpdateRequest as the cross provider's card listener, logging any
     * exception from that. With false, it only removes the task.
     */
    private void registerWallpaperUpdate(boolean regist) {
        if (regist) {
            ModuleProviders.getTimingNetworkProvider().addTask(EnumUtil.TaskName.wallpaper_update);
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ModuleProviders.getCrossProvider().setCardListener(
                                (ActionMapProvider) new com.fenrovel.component.wallpaper.protocol.WallpaperUpdateRequest());
                    } catch (Exception ex) {
                        NotificationPushModule.this.logger.error("", ex);
                    }
                }
            }, 5000L);
            return;
        }
        ModuleProviders.getTimingNetworkProvider().removeTask(EnumUtil.TaskName.wallpaper_update);
    }

    @Override
    public final ContentRepository<RecommendPaperData> getPushQueue() {
        return this.wallpaperDataHolder;
    }

    @Override
    public final void removePush(String wallpaperId) {
        // Only when wallpaper_update is enabled and the given wallpaper's source data exists and
        // supports updates is a WallpaperUpdateRequest set as the card listener. This happens at
        // once, without the 5000 ms delay used in registerWallpaperUpdate; in every other case the
        // method does nothing beyond logging.
        if (Function.wallpaper_update.isEnable()) {
            this.logger.info("wallpaperUpdate wallpaperId={}", wallpaperId);
            WallpaperSourceData dataById = WallpaperXmlParser.getWallpaperSourceData(wallpaperId);
            if (dataById != null && dataById.isSupportUpdate()) {
                this.logger.info("wallpaper_update start");
                ModuleProviders.getCrossProvider().setCardListener(
                        (ActionMapProvider) new com.fenrovel.component.wallpaper.protocol.WallpaperUpdateRequest());
            }
        }
    }

    @Override
    public final void clearPushes() {
        // With the function disabled it returns before touching the timing task, so a
        // wallpaper_update task queued earlier stays queued.
        if (!Function.wallpaper_update.isEnable()) {
            this.logger.info("wallpaper_update function is not enable");
            return;
        }
        String currentID = WallpaperSetting.getWallpaper();
        // Once the function is enabled, the task is removed first, so the method ends with it
        // queued only when the current wallpaper supports updates. For example, switching to a
        // wallpaper with no source data leaves the task removed and skips the delayed listener.
        registerWallpaperUpdate(false);
        WallpaperSourceData s = WallpaperXmlParser.getWallpaperSourceData(currentID);
        if (s == null || !s.isSupportUpdate()) {
            this.logger.info("wallpaper_update wallpaper is null or not support update");
            return;
        }
        this.logger.info("wallpaper_update regist start");
        registerWallpaperUpdate(true);
        this.logger.info("wallpaper_update regist end");
    }

    @Override
    public final ContentRepository<PanelData> getPushHistory() {
        return this.panelDataHolder;
    }

    @Override
    public final List<NotificationData> getPushList() {
        // Builds a fresh list on each call in a fixed order: notification content, local comments,
        // designer works, then private messages, each read with this module's context.
        List<NotificationData> result = new ArrayList<>();
        result.addAll(NotificationContentManager.getInstance().getAll(getContext()));
        result.addAll(LocalCommentManager.getInstance().getAll(getContext()));
        result.addAll(DesignerWorksHandler.getInstance().getAll(getContext()));
        result.addAll(PrivateMessageHandler.getInstance().getAll(getContext()));
        this.logger.info("getPanelNotification listsize:{}", Integer.valueOf(result.size()));
        return result;
    }

    @Override
    public final void handlePush(NotificationData data) {
        // data must be non-null, since its id is read for the log before anything else.
        this.logger.info("handleClickNow id:{}", data.getId());
        // The instance call comes before the static popPendingNotification, and its return value
        // is not used.
        NotificationController.getInstance();
        NotificationController.popPendingNotification(data);
    }

    /**
     * Has the engine update the shown wallpaper when it supports updates, as removePush does.
     */
    @Override
    public final void setWallpaperId(String wallpaperId) {
        removePush(wallpaperId);
    }

    /**
     * Hands flash props sent from the props task to the engine.
     */
    @Override
    public final void showFlashProps(IActionMap actionMap) {
        // A null map is logged with a null action and is not forwarded to the cross provider.
        this.logger.info("showFlashProps {}", actionMap != null ? actionMap.getAction() : null);
        if (actionMap != null) {
            ModuleProviders.getCrossProvider().setAction(actionMap);
        }
    }

    /**
     * Restarts or stops the wallpaper update for the new current wallpaper, as clearPushes does.
     */
    @Override
    public final void refresh() {
        clearPushes();
    }
}
