/*
 * Acts as the app's UI module. On creation it hands a fixed set of event handlers to the cross
 * provider, and it registers task handlers with the task service only in the main page process.
 * After that it hands out helper objects: most are built once as fields and shared, while
 * reporters and receivers are built new on each call. initUi limits how often push timers are
 * scheduled, using a static timestamp shared by every instance in the process. Dialog helpers fill
 * a DialogModel from string resources and pass it to the alert provider, and disconnect releases
 * binder clients before calling onComplete on each registered progress callback.
 */
package panel;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.freecache.FreeCacheEventHandler;
import com.fenrovel.component.jumper.DownloadJumper;
import com.fenrovel.component.jumper.DownloadManagerJumper;
import com.fenrovel.component.perference.CategoryInfoPreferences;
import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ITimingNetworkProvider;
import com.fenrovel.component.provider.IUIProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.NotificationProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.impl.AppRecordStore;
import com.fenrovel.component.provider.impl.CacheLookup;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.impl.StatusHolder;
import com.fenrovel.component.provider.impl.WallpaperSetter;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;
import com.fenrovel.component.provider.impl.Reporter;
import com.fenrovel.component.provider.impl.DialogModel;
import com.fenrovel.component.provider.impl.StateChecker;
import com.fenrovel.component.provider.impl.ValueSink;
import com.fenrovel.component.provider.impl.MyPaperManager;
import com.fenrovel.component.provider.impl.PreviewController;
import com.fenrovel.component.provider.impl.RecommendManager;
import com.fenrovel.component.provider.impl.ServiceController;
import com.fenrovel.component.provider.impl.WallpaperRecords;
import com.fenrovel.component.wallpaper.jni.BrowserEventHandler;
import com.fenrovel.component.wallpaper.jni.CameraEventHandler;
import com.fenrovel.component.wallpaper.jni.DeviceEventHandler;
import com.fenrovel.component.wallpaper.jni.FileEventHandler;
import com.fenrovel.component.wallpaper.jni.KeyEventHandler;
import com.fenrovel.component.wallpaper.jni.LocationEventHandler;
import com.fenrovel.component.wallpaper.jni.PhoneSystemEventHandler;
import com.fenrovel.component.wallpaper.jni.PreferenceEventHandler;
import com.fenrovel.component.wallpaper.jni.SensorEventHandler;
import com.fenrovel.component.wallpaper.jni.SoundEventHandler;
import com.fenrovel.component.wallpaper.jni.StatisticsEventHandler;
import com.fenrovel.component.wallpaper.jni.VibrateEventHandler;
import com.fenrovel.component.wallpaper.jni.WallpaperEventHandler;
import com.fenrovel.component.wallpaper.jni.handler.ContentEventHandler;
import com.fenrovel.component.wallpaper.jni.handler.DialogEventHandler;
import com.fenrovel.component.wallpaper.jni.handler.DownloadEventHandler;
import com.fenrovel.component.wallpaper.jni.handler.SettingEventHandler;
import com.fenrovel.component.wallpaper.jni.handler.ShareEventHandler;
import com.fenrovel.component.wallpaper.jni.handler.ToastEventHandler;
import com.fenrovel.component.wallpaper.protocol.ProtocolRequest;
import com.fenrovel.component.wallpaper.protocol.ProtocolResponse;
import com.fenrovel.component.wallpaper.protocol.ProtocolSupport;
import com.fenrovel.planting.utils.NetworkState;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.Product;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.wallpaper.support.ResourcePackageWallpaperToDBTask;
import com.fenrovel.wallpaper.support.SupportInitializer;
import com.selrorix.LiveWallpaperSetter;
import com.selrorix.R;
import com.selrorix.cashslide.util.WebAdPage;
import com.selrorix.receiver.CheckOpenApkTask;
import com.selrorix.receiver.InstallEventReceiverHandler;
import com.selrorix.receiver.PackageAddedTask;
import com.selrorix.receiver.UiReceiverHandler;
import com.selrorix.service.net.NetChangeReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * onCreate and onDestroy override the AbstractModule lifecycle hooks; everything else implements
 * IUIProvider by delegating to fields, singletons or ModuleProviders.
 */
public class AppUiProvider extends AbstractModule implements IUIProvider {

    /**
     * Static, so the 15-second limit in initUi holds across every instance in the process. It
     * starts at 0, so the first check is measured from boot time.
     */
    private static long lastPushTimerRun = 0;
    private Logger log = LoggerFactory.getLogger(AppUiProvider.class);
    /**
     * These helpers are created once per instance and returned by the getters below, so every
     * caller shares the same objects.
     */
    private AppRecordStore appRecordStore = new UiAppRecordStore();
    private UiCacheLookup cacheLookup = new UiCacheLookup();
    private StatusHolder statusHolder = new UiMessageSupport();
    private ProtocolRequest protocolRequest = new ProtocolRequest();
    private ProtocolResponse protocolResponse = new ProtocolResponse();
    private ProtocolSupport protocolSupport = new ProtocolSupport();
    private LiveWallpaperSetter wallpaperSetter = new LiveWallpaperSetter();
    private ServiceCallbacks serviceCallbacks = new UiServiceCallbacks();
    private UiStateChecker stateChecker = new UiStateChecker();
    private NetChangeReceiver netChangeReceiver = null;
    private final UiWallpaperRecords wallpaperRecords = new UiWallpaperRecords();
    private final UiWallpaperPreview wallpaperPreview = new UiWallpaperPreview();
    private final UiMyPaperManager myPaperManager = new UiMyPaperManager();
    private final UiRecommendManager recommendManager = new UiRecommendManager();
    /**
     * Copy-on-write list, so disconnect iterates a snapshot and callbacks may add or remove
     * themselves inside onComplete without breaking the loop.
     */
    private final List<ProgressCallback> callbacks = new CopyOnWriteArrayList<ProgressCallback>();

    @Override
	protected void onCreate() {

    	// Twenty handlers are passed to the cross provider, one per event kind. This runs in every
    	// process, unlike the task registration below.
    	ModuleProviders.getCrossProvider().isCrossSupported(new WallpaperEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new FreeCacheEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new StatisticsEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new SoundEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new VibrateEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new BrowserEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new ShareEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new DownloadEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new ToastEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new DialogEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new PhoneSystemEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new PreferenceEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new SettingEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new ContentEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new CameraEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new LocationEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new SensorEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new FileEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new KeyEventHandler());
        ModuleProviders.getCrossProvider().isCrossSupported(new DeviceEventHandler());

        // Task handlers are registered only when this module runs in the main page process; other
        // processes get only the event handlers above.
        if (ModuleProviders.getStatusProvider().getProcessType() == IStatusProvider.PROCESS_TYPE.main_page) {
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.ResourcePackageWallpaperToDBTask, new ResourcePackageWallpaperToDBTask.TaskHandler());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.InstallEventReceiverTask, new InstallEventReceiverHandler.TaskHandler());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.PackageAddedTask, new PackageAddedTask.TaskHandler());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.DownloadCompleteTask, new DownloadManagerJumper.TaskHandler());
            ModuleProviders.getTaskServiceProvider().registerTaskType(ISelrorixTask.SelrorixTaskType.CheckOpenApkTask, new CheckOpenApkTask.TaskHandler());
        }

        ModuleProviders.getLockscreenProvider();
    }

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.ui;
    }

    @Override
    public final void showTaskExistsToast() {
        IntentUtil.makeToastRes(getContext(), R.string.task_already_exist).show();
    }

    @Override
    public final AppRecordStore getAppRecordStore() {
        return this.appRecordStore;
    }

    @Override
    public final CacheLookup getCacheLookup() {
        return this.cacheLookup;
    }

    @Override
    public final RemoteServiceConnection connect(Context context, IUIProvider.BinderKey key) {
        // Each call asks BinderFactory for a new connection; disconnect later releases them
        // together through BinderFactory.disconnectAll.
        return BinderFactory.create(context, key);
    }

    @Override
    public final StatusHolder getStatusHolder() {
        return this.statusHolder;
    }

    @Override
    public final ValueSink getValueSink() {
        // The ProtocolResponse field doubles as the value sink, so values written here land in
        // that response object.
        return this.protocolResponse;
    }

    @Override
    public final WallpaperSetter getWallpaperSetter() {
        return this.wallpaperSetter;
    }

    @Override
    public final String getCurrentPage() {
        // Returns the app name resource rather than a per-screen value, so every caller sees the
        // same string.
        return getContext().getString(R.string.app_name);
    }

    @Override
    public final StateChecker getStateChecker() {
        return this.stateChecker;
    }

    @Override
    public final void init(Context context) {
        SupportInitializer.initialize(context);
    }

    @Override
    public final Reporter getReporter() {
        // A new DownloadJumper is built on each call, so reporters are never shared between
        // callers.
        return new DownloadJumper();
    }

    @Override
    public final String getUiName() {
        return WallpaperSetting.getWallpaper();
    }

    @Override
    public final ServiceCallbacks getUiSettings() {
        return this.serviceCallbacks;
    }

    @Override
    public final void initUi(Context context) {
        // The timestamp is taken on entry and compared with the static stamp. elapsedRealtime
        // counts from boot and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // The daily count update runs on the shared executor, so initUi returns without waiting
        // for it.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                UserInfoPreferences.getInstance().updateDailyCount();
            }
        });
        // The refresh comes before isConnected, so the check below reads freshly refreshed state.
        NetworkState.refresh();
        // Push timer work runs at most once every 15 seconds
        if (NetworkState.isConnected() && now - lastPushTimerRun >= 15000) {
            // Example: after a run at 100000 ms, a call at 110000 (difference 10000) is skipped
            // and one at 115000 (difference 15000) runs. Because the stamp starts at 0, calls
            // within the first 15 s of uptime are also skipped. With no network nothing runs and
            // the stamp stays the same.
            ITimingNetworkProvider scheduleConfig = ModuleProviders.getTimingNetworkProvider();
            scheduleConfig.trigger(context, ITimingNetworkProvider.TRIGGER_TYPE.NET_CHANGE);
            // The next trigger time is read after trigger has been called, so the timer is
            // scheduled from the state that call left behind.
            ModuleProviders.getTaskServiceProvider().scheduleTimer(context, scheduleConfig.getNextTriggerTime());
            // The stamp changes only after a run, so skipped calls do not push the window forward.
            lastPushTimerRun = now;
            this.log.info("[PushTimerReceiver]  PushTimerReceiver running");
            NotificationProvider provider = ModuleProviders.getNotificationProvider();
            // Pushes start only when the notification feature is enabled and a provider exists.
            // The cash slide push also needs the cash slide provider to be enabled.
            if (Function.notification.isEnable() && provider != null) {
                ModuleProviders.getNotificationProvider().getPushController(AbstractPushController.PushContentType.notification).startPush();
                ModuleProviders.getNotificationProvider().getPushController(AbstractPushController.PushContentType.wallpaper_recommended).startPush();
                if (ModuleProviders.getCashSlideProvider().isEnable()) {
                    ModuleProviders.getNotificationProvider().getPushController(AbstractPushController.PushContentType.cash_slide).startPush();
                }
            }
        }
    }

    @Override
    public final void showNoNetworkDialog(final ProgressCallback callback) {
        DialogModel model = ModuleProviders.getAlertProvider().createDialogModel();
        // Cancelable, with a single OK text set on button slot 2.
        model.setCancelable(true);
        model.setButtons(2);
        model.setButtonText(2, getStringById(R.string.ok));
        model.setMessages(new String[]{getStringById(R.string.notification_download_no_network_alert_message)});
        ModuleProviders.getAlertProvider().showDialog(132, model, callback);
    }

    @Override
    public final void showDownloadPausedDialog(final ProgressCallback callback) {
        DialogModel model = ModuleProviders.getAlertProvider().createDialogModel();
        // Not cancelable, so the dialog closes only through its buttons. Resume text goes to slot
        // 4 and pause text to slot 1.
        model.setCancelable(false);
        model.setButtons(5);
        model.setButtonText(4, getStringById(R.string.resume_download));
        model.setButtonText(1, getStringById(R.string.pause_download));
        model.setMessages(new String[]{getStringById(R.string.download_tips_gprs)});
        ModuleProviders.getAlertProvider().showDialog(0, model, callback);
    }

    @Override
    public final void showAutoResumeDialog(final ProgressCallback callback) {
        DialogModel model = ModuleProviders.getAlertProvider().createDialogModel();
        // Same layout as the no-network dialog, but with the auto-resume message and dialog id 0.
        model.setCancelable(true);
        model.setButtons(2);
        model.setButtonText(2, getStringById(R.string.ok));
        model.setMessages(new String[]{getStringById(R.string.download_tips_auto_resume)});
        ModuleProviders.getAlertProvider().showDialog(0, model, callback);
    }

    private String getStringById(int id) {
        return getContext().getString(id);
    }

    @Override
    public final ActivityHost createUiActivity(Intent intent) {
        // Starts null, so for the two plugin actions below the method returns null.
        WebAdPage host = null;
        // A null intent still yields a WebAdPage.
        if (intent == null) {
            return new WebAdPage();
        }
        String action = intent.getAction();
        // Plugin-module actions yield no host here
        if ("com.selrorix.intent.action.AppDetailActivity".equals(action)) {
            com.selrorix.plugin.module.ModuleManager.getCashSlideModule();
        } else if ("com.selrorix.intent.action.AdWebActivity".equals(action)) {
            com.selrorix.plugin.module.ModuleManager.getCashSlideModule();
        } else {
            // Every other action gets a new WebAdPage, including a null action, because equals is
            // called on the literal.
            host = new WebAdPage();
        }
        return host;
    }

    @Override
    public final void launchUi(Intent intent) {
        // The intent must be non-null. Only the data string "package:com.selrorix" triggers anything,
        // and any other intent is ignored.
        if ("package:com.selrorix".equals(intent.getDataString())) {
            // On that product a system setting is also written; writing Settings.System needs the
            // WRITE_SETTINGS permission.
            if (Product.gionee.isEnable()) {
                Settings.System.putString(ModuleProviders.getContext().getContentResolver(), "selrorix_gionee_lockscreenstatus", "true");
            }
            // The lock screen module is marked as present before its status is refreshed and it is
            // started.
            ModuleProviders.getModuleProviderByName(IModuleProvider.MODULE_NAME.lockscreen.name()).refreshModuleExists(true);
            ModuleProviders.getLockscreenProvider().refreshModuleStatus(true);
            ModuleProviders.getLockscreenProvider().startModule();
        }
    }

    @Override
    protected void onDestroy() {
        // The base class teardown runs first, before this module logs.
        super.onDestroy();
        this.log.info("onDestroy");
        ModuleProviders.getLockscreenProvider();
    }

    @Override
    public final IntentReceiver getUiReceiver() {
        // A new handler is built on each call, so receivers are not shared between callers.
        return new UiReceiverHandler();
    }

    @Override
    public final IntentReceiver getUiServiceReceiver() {
        return new InstallEventReceiverHandler();
    }

    @Override
    public final void resetState() {
        // Delegates entirely to the CleanupManager singleton; no field of this class is reset.
        CleanupManager.getInstance().cleanUp();
    }

    /**
     * The callbacks hear onComplete when disconnect unregisters the clients.
     */
    @Override
    public final void addCallback(ProgressCallback callback) {
        // Duplicates are allowed: a callback added twice gets onComplete twice on disconnect.
        this.callbacks.add(callback);
    }

    @Override
    public final void removeCallback(ProgressCallback callback) {
        // Removes only the first occurrence, so a callback added twice stays registered once.
        this.callbacks.remove(callback);
    }

    /**
     * Replaces every callback with this one.
     */
    @Override
    public final void setProgressCallback(ProgressCallback p) {
        // Clearing and adding are two separate steps, so a disconnect iterating between them sees
        // an empty list.
        this.callbacks.clear();
        this.callbacks.add(p);
    }

    /**
     * Unregisters every client that registered through connect.
     */
    @Override
    public final void disconnect() {
        // Binder clients are released first, so each onComplete runs only after disconnectAll has
        // returned.
        BinderFactory.disconnectAll();
        for (ProgressCallback callback : this.callbacks) {
            callback.onComplete();
        }
    }

    @Override
    public final WallpaperRecords getWallpaperRecords() {
        return this.wallpaperRecords;
    }

    @Override
    public final PreviewController getPreviewController() {
        // getPreviewController and getPreviewStarter return the same UiWallpaperPreview, which
        // fills both roles.
        return this.wallpaperPreview;
    }

    @Override
    public final ServiceController getPreviewStarter() {
        return this.wallpaperPreview;
    }

    @Override
    public final MyPaperManager getMyPaperManager() {
        return this.myPaperManager;
    }

    @Override
    public final RecommendManager getRecommendManager() {
        return this.recommendManager;
    }

    /**
     * The app shows no category page itself: the categories are marked out of date, so the home
     * page fetches them when it shows next.
     */
    @Override
    public final void refreshCategory() {
        // Only sets the flag, so a second call before anything reads it changes nothing.
        CategoryInfoPreferences.getInstance().putBoolean("hasUpdate", true);
    }

    /**
     * In the lock screen process: a recommended wallpaper became ready, or the user's own
     * wallpapers changed, so the lock screen's wallpaper list is read again.
     */
    @Override
    public void receiveSyncModule(Intent intent, String method, String value) {
        // The constants are on the left of equals, so a null value matches neither branch and
        // nothing happens.
        if (UiRecommendManager.OPERATION_READY.equals(value)) {
            ModuleProviders.getLockscreenProvider().getLockPage().getState();
        } else if (UiMyPaperManager.OPERATION_ADDED.equals(value)) {
            ModuleProviders.getLockscreenProvider().getLockPage().setId(null);
        }
    }

    @Override
    public final String getUiTitle() {
    	// The product name selects one of three fixed strings. Any other product name, or null,
    	// leaves the title null.
    	String type = ModuleProviders.getStatusProvider().getProductName();
    	String title = null;
    	if ("android-vivo-wallpaper".equals(type)) {
    		title = "com.bbk.theme";
    	} else if ("android-lenovo-wallpaper".equals(type)) {
    		title = "com.lenovo.themecenter";
    	} else if ("android-gionee-wallpaper".equals(type)) {
    		title = "gn.oversea.onlinewallpaper";
    	}
    	
        return title;
    }
}
