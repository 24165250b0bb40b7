/*
 * One instance is built per MODULE_NAME and answers for that module through every provider
 * interface at once. Only three members carry data: the constructor stores moduleName, module and
 * moduleName report it, and getContext forwards to ModuleProviders.getContext. Every other method
 * has an empty body or returns the type's default value. Objects passed in are dropped, listeners
 * and callbacks are never called, and getters typed as interfaces such as DownloadTask,
 * DialogModel or WallpaperRecords give null, which callers have to test before use.
 */
package com.fenrovel.component.provider.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import com.fenrovel.common.data.simple.DocumentCache;
import com.fenrovel.common.data.simple.DocumentData;
import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.data.simple.local.PanelData;
import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;
import com.fenrovel.common.data.simple.util.SimpleMap;
import com.fenrovel.component.provider.abs.AbstractPushController;
import com.fenrovel.component.provider.impl.ActionFinder;
import com.fenrovel.component.provider.impl.ActionMapProvider;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.component.provider.impl.CategoryDao;
import com.fenrovel.component.provider.impl.AppRecordStore;
import com.fenrovel.component.provider.impl.BackgroundProvider;
import com.fenrovel.component.provider.impl.BatchSaver;
import com.fenrovel.component.provider.impl.CacheLookup;
import com.fenrovel.component.provider.impl.CardActionBinder;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.component.provider.impl.ContentRepository;
import com.fenrovel.component.provider.impl.DesignerWorksDao;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadGroup;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.FeatureFlags;
import com.fenrovel.component.provider.impl.FileDao;
import com.fenrovel.component.provider.impl.IFrontService;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.impl.ITimingNetworkTask;
import com.fenrovel.component.provider.impl.ItemBatchWriter;
import com.fenrovel.component.provider.impl.ListSubmitter;
import com.fenrovel.component.provider.impl.LockScreenPage;
import com.fenrovel.component.provider.impl.MyPaperManager;
import com.fenrovel.component.provider.impl.WallpaperSetter;
import com.fenrovel.component.provider.impl.NetworkInfo;
import com.fenrovel.component.provider.impl.PairRecordStore;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.component.provider.impl.PluginMarker;
import com.fenrovel.component.provider.impl.PreviewController;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.ProgressControl;
import com.fenrovel.component.provider.impl.RecommendManager;
import com.fenrovel.component.provider.impl.RecordRepository;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;
import com.fenrovel.component.provider.impl.Reporter;
import com.fenrovel.component.provider.impl.ResourceDao;
import com.fenrovel.component.provider.impl.DialogModel;
import com.fenrovel.component.provider.impl.SelrorixTaskFactory;
import com.fenrovel.component.provider.impl.Sentinel;
import com.fenrovel.component.provider.impl.ServiceController;
import com.fenrovel.component.provider.impl.StateChecker;
import com.fenrovel.component.provider.impl.StateHolder;
import com.fenrovel.component.provider.impl.StatusHolder;
import com.fenrovel.component.provider.impl.StatusListener;
import com.fenrovel.component.provider.impl.StreamCodec;
import com.fenrovel.component.provider.impl.SurfaceRenderer;
import com.fenrovel.component.provider.impl.TaskBuilder;
import com.fenrovel.component.provider.impl.TaskRecordDao;
import com.fenrovel.component.provider.impl.TaskRecordList;
import com.fenrovel.component.provider.impl.CurlListener;
import com.fenrovel.component.provider.impl.UsageRecorder;
import com.fenrovel.component.provider.impl.ValueSink;
import com.fenrovel.component.provider.impl.WallpaperEngineHolder;
import com.fenrovel.component.provider.impl.WallpaperRecords;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.util.function.Author;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IServiceParameters;
import com.fenrovel.xml.vtd.IParser;
import com.fenrovel.xml.vtd.exception.VTDNavParserException;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.plugin.module.CashSlideModule;
import com.selrorix.plugin.module.FunctionSwitchProvider;
import com.selrorix.plugin.module.IsolateModule;
import com.selrorix.plugin.module.LockScreenModule;
import com.selrorix.plugin.module.Module;
import com.selrorix.plugin.module.SuicideModule;
import com.selrorix.plugin.module.TaskServiceModule;
import com.selrorix.plugin.module.UiModule;
import com.selrorix.plugin.module.WallpaperModule;
import com.selrorix.wallpaper.render.engine.IRenderEngine;
import java.util.Collection;
import java.util.List;
import org.apache.http.client.HttpClient;
import panel.ActivityHost;
import panel.IntentReceiver;
import panel.LoggerFactory;
import panel.ServiceCallbacks;
import com.fenrovel.component.provider.ActivityProvider;
import com.fenrovel.component.provider.CashSlideProvider;
import com.fenrovel.component.provider.CrossProvider;
import com.fenrovel.component.provider.CurlPageProvider;
import com.fenrovel.component.provider.DatabaseProvider;
import com.fenrovel.component.provider.DocumentProvider;
import com.fenrovel.component.provider.EncryptorProvider;
import com.fenrovel.component.provider.FragmentManagerProvider;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ITimingNetworkProvider;
import com.fenrovel.component.provider.IUIProvider;
import com.fenrovel.component.provider.IUserProvider;
import com.fenrovel.component.provider.IsolateProvider;
import com.fenrovel.component.provider.LockscreenProvider;
import com.fenrovel.component.provider.ModuleIntentProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.MusicHunterProvider;
import com.fenrovel.component.provider.NewDownloadProvider;
import com.fenrovel.component.provider.NotificationProvider;
import com.fenrovel.component.provider.PanelProvider;
import com.fenrovel.component.provider.PersonalProvider;
import com.fenrovel.component.provider.PluginProvider;
import com.fenrovel.component.provider.PreferenceProvider;
import com.fenrovel.component.provider.RenderEngineProvider;
import com.fenrovel.component.provider.ServerProvider;
import com.fenrovel.component.provider.SettingPageProvider;
import com.fenrovel.component.provider.ShareProvider;
import com.fenrovel.component.provider.SpotifyProvider;
import com.fenrovel.component.provider.SprintFloatingProvider;
import com.fenrovel.component.provider.SurfaceProvider;
import com.fenrovel.component.provider.SuspensionProvider;
import com.fenrovel.component.provider.UaDataProvider;

/**
 * Stands in for a module that is absent, not existing or delayed: it serves as every provider
 * interface, does nothing and answers false, 0 or null. Generated from the provider interfaces.
 */
public final class EmptyProvider implements ActivityProvider, CashSlideProvider, CrossProvider, CurlPageProvider, DatabaseProvider, DocumentProvider, EncryptorProvider, FragmentManagerProvider, IStatusProvider, ITimingNetworkProvider, IUIProvider, IUserProvider, IsolateProvider, LockscreenProvider, ModuleIntentProvider, MusicHunterProvider, NewDownloadProvider, NotificationProvider, PanelProvider, PersonalProvider, PluginProvider, PreferenceProvider, RenderEngineProvider, ServerProvider, SettingPageProvider, ShareProvider, SpotifyProvider, SprintFloatingProvider, SurfaceProvider, SuspensionProvider, UaDataProvider {

    /**
     * Set once by the constructor; this is the only state the class keeps, and module and
     * moduleName read it.
     */
    private final IModuleProvider.MODULE_NAME moduleName;

    /**
     * There is no null check: a null moduleName is stored as is, and module then throws
     * NullPointerException when it calls name().
     */
    public EmptyProvider(IModuleProvider.MODULE_NAME moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * The callback is not stored, so it is never invoked and removeCallback has nothing to undo.
     */
    @Override
    public void addCallback(ProgressCallback callback) {
    }

    /**
     * Drops the marker; removeListener ignores its marker too, so add and remove need no pairing
     * here.
     */
    @Override
    public void addListener(PluginMarker marker) {
    }

    /**
     * The void overload for timing task names; the DownloadRequest overload returns a DownloadTask
     * instead, which is null here.
     */
    @Override
    public void addTask(EnumUtil.TaskName name) {
    }

    /**
     * The DataList is neither read nor kept.
     */
    @Override
    public void append(com.fenrovel.common.data.simple.util.DataList<String> data) {
    }

    /**
     * Keeps no reference to the Activity, so getCurrentActivity still returns null afterwards.
     */
    @Override
    public void attachActivity(Activity a) {
    }

    /**
     * downloadLister never receives onStart, onRun or any other DownloadEventListener call from
     * here.
     */
    @Override
    public void bindCard(WallpaperSourceData data, DownloadEventListener downloadLister) {
    }

    /**
     * The SurfaceHolder is ignored, so releaseSurface has nothing to release.
     */
    @Override
    public void bindSurface(SurfaceHolder surface) {
    }

    /**
     * Returns null instead of an Intent; callers must check the result before starting anything
     * with it.
     */
    @Override
    public Intent buildTaskIntent(Context context, ISelrorixTask task) {
        return null;
    }

    /**
     * One of two callback overloads; neither the action map nor the success flag is used.
     */
    @Override
    public void callback(IActionMap actionMap, boolean succ) {
    }

    /**
     * The array overload; a null or empty array behaves like any other, because it is never read.
     */
    @Override
    public void callback(IAction[] actions) {
    }

    /**
     * Nothing is held, so there is nothing to clean up.
     */
    @Override
    public void cleanUp() {
    }

    /**
     * getPushList returns null rather than an empty list, so there is no list to clear.
     */
    @Override
    public void clearPushes() {
    }

    /**
     * isFragmentOpen stays false whether or not this runs.
     */
    @Override
    public void closeFragment(Activity activity) {
    }

    /**
     * Paired with pausePanel; both are empty, so the order of the calls does not matter.
     */
    @Override
    public void resumePanel() {
    }

    /**
     * Returns null rather than a RemoteServiceConnection, and disconnect and reconnect do nothing
     * either.
     */
    @Override
    public RemoteServiceConnection connect(Context context, IUIProvider.BinderKey key) {
        return null;
    }

    /**
     * Gives 0 for every PROCESS_TYPE, null included, since the argument is never read.
     */
    @Override
    public int countProcesses(IStatusProvider.PROCESS_TYPE processType) {
        return 0;
    }

    /**
     * No ServiceController is made for the Activity; the result is null.
     */
    @Override
    public ServiceController createLoadingIndicator(Activity a) {
        return null;
    }

    /**
     * Shows no dialog and never calls the ProgressCallback, and returns null instead of a
     * ProgressControl.
     */
    @Override
    public ProgressControl showDialog(int dialogId, DialogModel model, ProgressCallback callback) {
        return null;
    }

    /**
     * Returns null in place of a WallpaperService.Engine, whatever service is passed.
     */
    @Override
    public WallpaperService.Engine createEngine(WallpaperService service) {
        return null;
    }

    /**
     * A lifecycle step with no effect; destroyModule, startModule and finishModule are just as
     * empty.
     */
    @Override
    public void createModule() {
    }

    /**
     * No View is built; the Context goes unused and the result is null.
     */
    @Override
    public View createPanelView(Context context) {
        return null;
    }

    /**
     * The Intent is ignored and no ActivityHost is made.
     */
    @Override
    public ActivityHost createUiActivity(Intent intent) {
        return null;
    }

    /**
     * multiPage makes no difference; both values yield null.
     */
    @Override
    public View createView(Context context, boolean multiPage) {
        return null;
    }

    /**
     * Calling it any number of times, or before createModule, has the same empty effect.
     */
    @Override
    public void destroyModule() {
    }

    /**
     * Neither this nor enableSuicide keeps a flag, and suicide itself is empty.
     */
    @Override
    public void disableSuicide() {
    }

    /**
     * No touch flag is kept; onTouch returns false either way.
     */
    @Override
    public void disableTouch() {
    }

    /**
     * There is no connection to end, because connect returned null.
     */
    @Override
    public void disconnect() {
    }

    /**
     * Nothing is ever shown by this class, so there is nothing to dismiss.
     */
    @Override
    public void dismiss() {
    }

    /**
     * Counterpart of disableSuicide; no state changes.
     */
    @Override
    public void enableSuicide() {
    }

    /**
     * onTouch still returns false after this.
     */
    @Override
    public void enableTouch() {
    }

    /**
     * Returns at once without waiting; isReady stays false.
     */
    @Override
    public void ensureReady() {
    }

    /**
     * getCurrentActivity is null, so there is no activity for this to finish.
     */
    @Override
    public void finishActivity() {
    }

    /**
     * Empty, like terminateModule and forceKill.
     */
    @Override
    public void finishModule() {
    }

    /**
     * Like flipForward, this does nothing, and isFlipping stays false.
     */
    @Override
    public void flipBackward() {
    }

    /**
     * getCount and getIndex both stay 0 after this.
     */
    @Override
    public void flipForward() {
    }

    /**
     * Ends nothing; the process and the module carry on as before.
     */
    @Override
    public void forceKill() {
    }

    /**
     * Answers false for any function name, null included, since the argument is never read.
     */
    @Override
    public boolean functionEnable(String function) {
        return false;
    }

    /**
     * No IAction is looked up in the map; the result is null.
     */
    @Override
    public IAction getAction(IActionMap actionMap) {
        return null;
    }

    /**
     * Returns null, so a dialog model must be checked before setMessages or setButtonText is
     * called on it.
     */
    @Override
    public DialogModel createDialogModel() {
        return null;
    }

    /**
     * The request, with its url and path, is ignored. No DownloadTask is queued and null is
     * returned, so getTask with the same key also yields null.
     */
    @Override
    public DownloadTask addTask(DownloadRequest request) {
        return null;
    }

    /**
     * Returns null whether or not a task was added under the key, because none ever is.
     */
    @Override
    public DownloadTask removeTask(String key) {
        return null;
    }

    /**
     * There are no tasks to search, so every title misses.
     */
    @Override
    public DownloadTask findTaskByTitle(String title) {
        return null;
    }

    /**
     * The String-key overload for download tasks; the ITimingNetworkTask overload returns an
     * ISelrorixTask, which is also null.
     */
    @Override
    public DownloadTask getTask(String key) {
        return null;
    }

    /**
     * The StateHolder collection, such as DownloadFileInfo or DownloadInfo entries, is not read,
     * and no group is made.
     */
    @Override
    public DownloadGroup addGroup(String key, Collection<? extends StateHolder> files) {
        return null;
    }

    /**
     * Returns null rather than an empty string, so callers that compare or join ids must check for
     * it.
     */
    @Override
    public String getAndroidId() {
        return null;
    }

    /**
     * Returns null, as getAppRecordStore does.
     */
    @Override
    public PairRecordStore getAppDao() {
        return null;
    }

    /**
     * Returns null, and getPackageName is also null, so neither can stand in for the other.
     */
    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public AppRecordStore getAppRecordStore() {
        return null;
    }

    /**
     * A boxed Boolean set to null rather than false; unboxing it into a boolean throws
     * NullPointerException.
     */
    @Override
    public Boolean getBooleanState() {
        return null;
    }

    /**
     * Returns null, like getBuildNumber and getVersionName, so no version text can be had from
     * here.
     */
    @Override
    public String getBuildId() {
        return null;
    }

    /**
     * The build number comes back as a String, and here it is null.
     */
    @Override
    public String getBuildNumber() {
        return null;
    }

    /**
     * Returns null, and refreshCategory is empty too, so no category data can be reached this way.
     */
    @Override
    public CategoryDao getCategoryDao() {
        return null;
    }

    /**
     * Returns null rather than a CacheLookup.
     */
    @Override
    public CacheLookup getCacheLookup() {
        return null;
    }

    /**
     * hasCards answers false, which agrees with this null.
     */
    @Override
    public ICard getCard() {
        return null;
    }

    /**
     * Neither pkg nor className is read, so every lookup gives null.
     */
    @Override
    public ICard getCardByName(String pkg, String className) {
        return null;
    }

    /**
     * Typed as ResourceDao; returns null.
     */
    @Override
    public ResourceDao getCardDao() {
        return null;
    }

    /**
     * Returns null, as getExtPlugin does; getCardQueue has no queue either.
     */
    @Override
    public CardPlugin getCurrentPlugin() {
        return null;
    }

    /**
     * No path is resolved for the name.
     */
    @Override
    public String getCardPath(String name) {
        return null;
    }

    /**
     * Returns null rather than an empty SimpleMap, so any call on the result throws
     * NullPointerException.
     */
    @Override
    public SimpleMap<CardPlugin> getCardQueue() {
        return null;
    }

    /**
     * Returns null instead of a channel string.
     */
    @Override
    public String getChannel() {
        return null;
    }

    /**
     * The one getter that returns more than a default: it forwards to ModuleProviders.getContext
     * and returns whatever that gives.
     */
    @Override
    public Context getContext() {
        return ModuleProviders.getContext();
    }

    /**
     * Zero items, which matches getIndex of 0 and getSize of 0.
     */
    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Returns null even after attachActivity or onActivityResumed, since neither stores its
     * argument.
     */
    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    /**
     * Returns null, like getCurrentPlugin.
     */
    @Override
    public CardPlugin getExtPlugin() {
        return null;
    }

    /**
     * Returns null; setPage records no page for this to report.
     */
    @Override
    public String getCurrentPage() {
        return null;
    }

    /**
     * startTask stores nothing, so there is never a current task to return.
     */
    @Override
    public ISelrorixTask getCurrentTask() {
        return null;
    }

    /**
     * Returns null, so this provider offers no fallback wallpaper id.
     */
    @Override
    public String getDefaultWallpaperId() {
        return null;
    }

    /**
     * Returns null, so getAll and saveAll cannot be reached through it.
     */
    @Override
    public DesignerWorksDao getDesignerWorksDao() {
        return null;
    }

    /**
     * Returns null, as getImei, getAndroidId and getMacAddress do.
     */
    @Override
    public String getDeviceId() {
        return null;
    }

    /**
     * The id is not looked up, and saveDocument stores nothing for it to find.
     */
    @Override
    public DocumentData getDocument(String id) {
        return null;
    }

    /**
     * Returns null instead of a DocumentCache.
     */
    @Override
    public DocumentCache getDocumentCache() {
        return null;
    }

    /**
     * Returns null text for every id.
     */
    @Override
    public String getDocumentText(String id) {
        return null;
    }

    /**
     * Typed as TaskRecordDao; returns null.
     */
    @Override
    public TaskRecordDao getDownloadDao() {
        return null;
    }

    /**
     * Gives no ActivityHost delegate; the result is null.
     */
    @Override
    public ActivityHost getEditTextDelegate() {
        return null;
    }

    /**
     * Returns null, and isEngineRunning is false to match.
     */
    @Override
    public IEngine getEngine() {
        return null;
    }

    /**
     * Returns null; isEngineLoaded is false for any name as well.
     */
    @Override
    public String getEngineName() {
        return null;
    }

    /**
     * The event name is not looked up.
     */
    @Override
    public IEvent getEvent(String name) {
        return null;
    }

    /**
     * FileDao declares no members, and even so no store is given: the result is null.
     */
    @Override
    public FileDao getFileDao() {
        return null;
    }

    /**
     * Neither the FrontType nor the url is read, and no IFrontService is returned, so there are no
     * base URLs from getUrls.
     */
    @Override
    public IFrontService getFrontService(IFrontService.FrontType frontType, String url) {
        return null;
    }

    /**
     * Returns null, like getVersionName.
     */
    @Override
    public String getFullVersionName() {
        return null;
    }

    /**
     * A null host together with a getPort of 0, so no server address can be built from the two.
     */
    @Override
    public String getHost() {
        return null;
    }

    /**
     * Returns null for the process name.
     */
    @Override
    public String getHostProcess() {
        return null;
    }

    /**
     * Returns no org.apache.http HttpClient; a request made through the null result throws
     * NullPointerException.
     */
    @Override
    public HttpClient getHttpClient() {
        return null;
    }

    /**
     * Returns a null id, while module and moduleName still identify this provider.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    /**
     * Returns 0, the int default.
     */
    @Override
    public int getIndependentVersion() {
        return 0;
    }

    /**
     * Returns 0 while getCount is also 0, so this index points at no item.
     */
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    /**
     * Returns null rather than a default language string.
     */
    @Override
    public String getLanguage() {
        return null;
    }

    /**
     * Returns null, so no LockScreenPage is bound on the left; getRightPanel does the same for the
     * right.
     */
    @Override
    public LockScreenPage getLeftPanel() {
        return null;
    }

    /**
     * Typed as RemoteServiceConnection; returns null.
     */
    @Override
    public RemoteServiceConnection getLockConfig() {
        return null;
    }

    /**
     * Gives no ActivityHost for lock events, and handleLockEvent answers false as well.
     */
    @Override
    public ActivityHost getLockEvent() {
        return null;
    }

    /**
     * Returns null instead of a PluginInfo.
     */
    @Override
    public PluginInfo getLockPage() {
        return null;
    }

    /**
     * Returns no host, and openLockScreenActivity starts none either.
     */
    @Override
    public ActivityHost getLockScreenActivity() {
        return null;
    }

    @Override
    public ActivityHost getLockScreenExternalDelegate() {
        return null;
    }

    /**
     * Returns null ServiceCallbacks, like getUiSettings.
     */
    @Override
    public ServiceCallbacks getLockScreenSettings() {
        return null;
    }

    /**
     * Typed as FeatureFlags, the type LockScreenPage.showPasswordView takes; returns null here.
     */
    @Override
    public FeatureFlags getLockView() {
        return null;
    }

    /**
     * Returns a null BatchSaver, and isLogEnabled is false.
     */
    @Override
    public BatchSaver getLogDao() {
        return null;
    }

    @Override
    public String getMacAddress() {
        return null;
    }

    /**
     * Typed as ItemBatchWriter; returns null.
     */
    @Override
    public ItemBatchWriter getMessageDao() {
        return null;
    }

    /**
     * There is no url for any mp3Index, and playResult with the same index does nothing either.
     */
    @Override
    public String getMp3Url(String mp3Index) {
        return null;
    }

    /**
     * Returns null, so addPaper and savePaper are out of reach through this provider.
     */
    @Override
    public MyPaperManager getMyPaperManager() {
        return null;
    }

    @Override
    public String getMyVideoId() {
        return null;
    }

    /**
     * Returns null, unlike module, which returns the stored MODULE_NAME as text.
     */
    @Override
    public String getName() {
        return null;
    }

    /**
     * Returns null, so setWallpaper, setOnlyWallpaper and showLiveWallpaperPicker cannot be called
     * through it.
     */
    @Override
    public WallpaperSetter getWallpaperSetter() {
        return null;
    }

    /**
     * Returns null rather than a NetStatus.
     */
    @Override
    public IStatusProvider.NetStatus getNetStatus() {
        return null;
    }

    /**
     * NetworkInfo has no members, and even so no instance is returned.
     */
    @Override
    public NetworkInfo getNetworkInfo() {
        return null;
    }

    /**
     * Returns 0 whatever the real network is; isNetworkAvailable and isOnline both say false.
     */
    @Override
    public int getNetworkType() {
        return 0;
    }

    /**
     * Returns 0, because scheduleTimer stores no trigger time for this to report.
     */
    @Override
    public long getNextTriggerTime() {
        return 0;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    /**
     * Returns 0, not the calling process's id.
     */
    @Override
    public int getPid() {
        return 0;
    }

    @Override
    public String getPlatform() {
        return null;
    }

    @Override
    public String getPlatformCode() {
        return null;
    }

    /**
     * Returns 0, paired with the null from getHost.
     */
    @Override
    public int getPort() {
        return 0;
    }

    /**
     * Returns null, so setPreviewId has no target here.
     */
    @Override
    public PreviewController getPreviewController() {
        return null;
    }

    /**
     * Returns null instead of a ServiceController.
     */
    @Override
    public ServiceController getPreviewStarter() {
        return null;
    }

    /**
     * Returns 0 for every PROCESS_TYPE argument.
     */
    @Override
    public int getPriority(IStatusProvider.PROCESS_TYPE p) {
        return 0;
    }

    /**
     * Returns null; countProcesses and getPriority ignore the process type as well.
     */
    @Override
    public IStatusProvider.PROCESS_TYPE getProcessType() {
        return null;
    }

    /**
     * getProductName, getProductPath and getProductPrefix all return null.
     */
    @Override
    public String getProductName() {
        return null;
    }

    @Override
    public String getProductPath() {
        return null;
    }

    @Override
    public String getProductPrefix() {
        return null;
    }

    /**
     * Returns null, so no proxy host is offered.
     */
    @Override
    public String getProxyHost() {
        return null;
    }

    /**
     * Returns null for every PushContentType.
     */
    @Override
    public AbstractPushController getPushController(AbstractPushController.PushContentType type) {
        return null;
    }

    /**
     * Typed as ListSubmitter; returns null.
     */
    @Override
    public ListSubmitter getPushDao() {
        return null;
    }

    /**
     * Returns null rather than an empty ContentRepository.
     */
    @Override
    public ContentRepository<PanelData> getPushHistory() {
        return null;
    }

    /**
     * Returns null rather than an empty list, so a for-each loop over the result throws
     * NullPointerException.
     */
    @Override
    public List<NotificationData> getPushList() {
        return null;
    }

    /**
     * Returns null, like getPushHistory.
     */
    @Override
    public ContentRepository<RecommendPaperData> getPushQueue() {
        return null;
    }

    /**
     * Returns null, so no ready flags can be set or read through it.
     */
    @Override
    public RecommendManager getRecommendManager() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }

    /**
     * Returns null rather than a ReleaseType.
     */
    @Override
    public IStatusProvider.ReleaseType getReleaseType() {
        return null;
    }

    /**
     * Returns null instead of a Reporter.
     */
    @Override
    public Reporter getReporter() {
        return null;
    }

    @Override
    public LockScreenPage getRightPanel() {
        return null;
    }

    /**
     * Returns 0 pixels, and getScreenWidth is also 0, so integer division by either throws
     * ArithmeticException.
     */
    @Override
    public int getScreenHeight() {
        return 0;
    }

    /**
     * Returns no IntentReceiver; getUiReceiver and getUnlockReceiver return null as well.
     */
    @Override
    public IntentReceiver getScreenReceiver() {
        return null;
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    /**
     * Returns 0, so a check that the SDK version is at least some positive level is false.
     */
    @Override
    public int getSdkVersion() {
        return 0;
    }

    /**
     * Returns null; verify answers false for any key, salt and md5 in any case.
     */
    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Typed as StreamCodec; returns null.
     */
    @Override
    public StreamCodec getServerConfig() {
        return null;
    }

    /**
     * Returns null; sendRequest and sendAsyncRequest return null too.
     */
    @Override
    public String getServerUrl() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    /**
     * Typed as RecordRepository; returns null.
     */
    @Override
    public RecordRepository getSettingDao() {
        return null;
    }

    /**
     * Returns no View, and showSettings and hideSettings are empty.
     */
    @Override
    public View getSettingView() {
        return null;
    }

    /**
     * Typed as Sentinel; returns null here.
     */
    @Override
    public Sentinel getShareInfo() {
        return null;
    }

    /**
     * Returns 0, like getCount.
     */
    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public String getSource() {
        return null;
    }

    /**
     * Returns 0, because no start is ever recorded.
     */
    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public StateChecker getStateChecker() {
        return null;
    }

    /**
     * StatusHolder has no members, and null is returned anyway.
     */
    @Override
    public StatusHolder getStatusHolder() {
        return null;
    }

    /**
     * Returns null, and isSDCardMounted is false to match.
     */
    @Override
    public String getStoragePath() {
        return null;
    }

    /**
     * Typed as ActionFinder; returns null.
     */
    @Override
    public ActionFinder getSurfaceConfig() {
        return null;
    }

    /**
     * Returns null instead of a WallpaperEngineHolder.
     */
    @Override
    public WallpaperEngineHolder getSurfaceController() {
        return null;
    }

    /**
     * A boxed Boolean set to null, so unboxing it throws NullPointerException, unlike the
     * primitive isSurfaceReady.
     */
    @Override
    public Boolean getSurfaceFlag() {
        return null;
    }

    /**
     * Returns null even after setSurfaceName, which stores nothing.
     */
    @Override
    public String getSurfaceName() {
        return null;
    }

    /**
     * Returns null, so setTargetOffset and updatePosition cannot be reached through it.
     */
    @Override
    public SurfaceRenderer getSurfaceRenderer() {
        return null;
    }

    @Override
    public Activity getSuspensionActivity() {
        return null;
    }

    @Override
    public String getSystemVersion() {
        return null;
    }

    /**
     * putTableValue stores nothing, so every table and key reads back null.
     */
    @Override
    public String getTableValue(String table, String key) {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * The overload keyed by a timing task; register stores no tasks, so null comes back.
     */
    @Override
    public ISelrorixTask getTask(ITimingNetworkTask task) {
        return null;
    }

    /**
     * Returns a null ComponentName, as getTaskService does.
     */
    @Override
    public ComponentName getTaskComponent(Context context, ISelrorixTask task) {
        return null;
    }

    /**
     * Typed as TaskRecordList; returns null.
     */
    @Override
    public TaskRecordList getTaskDao() {
        return null;
    }

    @Override
    public ComponentName getTaskService(Context context,ISelrorixTask task) {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns null, which agrees with isUserLoggedIn being false.
     */
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getUiName() {
        return null;
    }

    @Override
    public IntentReceiver getUiReceiver() {
        return null;
    }

    @Override
    public IntentReceiver getUiServiceReceiver() {
        return null;
    }

    @Override
    public ServiceCallbacks getUiSettings() {
        return null;
    }

    @Override
    public String getUiTitle() {
        return null;
    }

    @Override
    public IntentReceiver getUnlockReceiver() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    /**
     * Returns null instead of a ValueSink.
     */
    @Override
    public ValueSink getValueSink() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    /**
     * Returns 0, so a test such as getVersionCode() below some required code is true for any
     * positive requirement.
     */
    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    /**
     * Returns null, whatever createView or setVisible was called with.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public ActivityHost getWallpaperDelegate() {
        return null;
    }

    /**
     * A single String rather than a list, and null here.
     */
    @Override
    public String getWallpaperMypaperIds() {
        return null;
    }

    @Override
    public String getWallpaperName() {
        return null;
    }

    /**
     * Returns null even after setWallpaperPath, which keeps nothing.
     */
    @Override
    public String getWallpaperPath() {
        return null;
    }

    /**
     * Returns null, so getLocalIds and getRecommendedIds have no lists to give.
     */
    @Override
    public WallpaperRecords getWallpaperRecords() {
        return null;
    }

    @Override
    public ActivityHost getWallpaperSettingsDelegate() {
        return null;
    }

    /**
     * Returns no IBinder token; the result is null.
     */
    @Override
    public IBinder getWallpaperToken() {
        return null;
    }

    @Override
    public String getWeixinAppId() {
        return null;
    }

    /**
     * The Intent is not read; launchUi and startModule(Intent) ignore theirs too.
     */
    @Override
    public void handleIntent(Intent intent) {
    }

    /**
     * Returns false, reporting the event as not handled, whatever the ActivityHost.
     */
    @Override
    public boolean handleLockEvent(ActivityHost activityHost) {
        return false;
    }

    /**
     * The NotificationData is dropped, and getPushList stays null.
     */
    @Override
    public void handlePush(NotificationData push) {
    }

    @Override
    public boolean hasCards() {
        return false;
    }

    /**
     * Counterpart of show; isShowing stays null.
     */
    @Override
    public void hide() {
    }

    /**
     * Pairs with showCover; both are empty.
     */
    @Override
    public void hideCover() {
    }

    /**
     * showLockscreen and hideLockscreen change nothing, so isLockActive stays false.
     */
    @Override
    public void hideLockscreen() {
    }

    /**
     * isPanelOpen is false both before and after this.
     */
    @Override
    public void hidePanel() {
    }

    @Override
    public void hideSettings() {
    }

    /**
     * isSuspensionShown stays false.
     */
    @Override
    public void hideSuspension() {
    }

    /**
     * Keeps no reference to the Context; getContext goes to ModuleProviders instead.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Sets up no tasks for the Context.
     */
    @Override
    public void initTasks(Context context) {
    }

    @Override
    public void initUi(Context context) {
    }

    /**
     * Returns false, since addTask never queues a download.
     */
    @Override
    public boolean isDownloading() {
        return false;
    }

    @Override
    public boolean isAutoCreate() {
        return false;
    }

    @Override
    public boolean isAutoUpdate() {
        return false;
    }

    /**
     * Returns false for any binder, so no card action counts as supported.
     */
    @Override
    public boolean isCardSupported(CardActionBinder binder) {
        return false;
    }

    /**
     * Every WallpaperSourceData is reported invalid, a null one included.
     */
    @Override
    public boolean isCardValid(WallpaperSourceData resourceCard) {
        return false;
    }

    /**
     * Returns false for any ActionProvider id.
     */
    @Override
    public boolean isCrossSupported(ActionProvider id) {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    /**
     * isEnable and isEnabled are two similarly named checks from different interfaces; both return
     * false.
     */
    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Returns false for every name, null included.
     */
    @Override
    public boolean isEngineLoaded(String name) {
        return false;
    }

    @Override
    public boolean isEngineRunning() {
        return false;
    }

    @Override
    public boolean isExist() {
        return false;
    }

    /**
     * Returns false even after setFlipEnabled(true), which stores nothing.
     */
    @Override
    public boolean isFlipEnabled() {
        return false;
    }

    /**
     * Returns false even between startFlip and stopFlip.
     */
    @Override
    public boolean isFlipping() {
        return false;
    }

    /**
     * Returns false whatever setForceFinish received.
     */
    @Override
    public boolean isForceFinish() {
        return false;
    }

    /**
     * Returns false even after openFragment.
     */
    @Override
    public boolean isFragmentOpen() {
        return false;
    }

    /**
     * Returns false, and confirmMobileDownload ignores its task list too.
     */
    @Override
    public boolean isMobileDownloadAllowed() {
        return false;
    }

    @Override
    public boolean isLockActive() {
        return false;
    }

    /**
     * Returns false regardless of setLockEnabled.
     */
    @Override
    public boolean isLockEnabled() {
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

    /**
     * The no-argument form; returns false without checking any network.
     */
    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isPanelOpen() {
        return false;
    }

    /**
     * Returns false, reporting the back press as not consumed.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Returns false, and refreshPersonal does not change that.
     */
    @Override
    public boolean isPersonalReady() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Returns false even after onSDCardMounted, which is empty.
     */
    @Override
    public boolean isSDCardMounted() {
        return false;
    }

    @Override
    public boolean isSDCardRequired() {
        return false;
    }

    /**
     * Returns false without asking the device.
     */
    @Override
    public boolean isScreenOn() {
        return false;
    }

    @Override
    public boolean isSettingsEnabled() {
        return false;
    }

    /**
     * Returns false even after showSettings.
     */
    @Override
    public boolean isSettingsShown() {
        return false;
    }

    /**
     * A boxed Boolean set to null rather than false; code that unboxes it throws
     * NullPointerException.
     */
    @Override
    public Boolean isShowing() {
        return null;
    }

    @Override
    public boolean isSurfaceReady() {
        return false;
    }

    @Override
    public boolean isSurfaceVisible() {
        return false;
    }

    /**
     * Returns false regardless of setSuspensionEnabled.
     */
    @Override
    public boolean isSuspensionEnabled() {
        return false;
    }

    @Override
    public boolean isSuspensionShown() {
        return false;
    }

    /**
     * Returns false, and unlock(Intent) returns false as well.
     */
    @Override
    public boolean isUnlocked() {
        return false;
    }

    @Override
    public boolean isUserLoggedIn() {
        return false;
    }

    /**
     * Returns false, and updateWallpaperEnabled does not change it.
     */
    @Override
    public boolean isWallpaperEnabled() {
        return false;
    }

    @Override
    public void launchUi(Intent intent) {
    }

    /**
     * The IAction array is ignored, so a null array causes no error.
     */
    @Override
    public void loadData(IAction[] sourceData) {
    }

    /**
     * Reads no file at path and name; the result is null.
     */
    @Override
    public DocumentData loadDocument(String path, String name) {
        return null;
    }

    /**
     * setBackgroundProvider keeps nothing, so there is no provider to refresh from.
     */
    @Override
    public void refreshBackground() {
    }

    /**
     * Pairs with unlockSuspension; both are empty.
     */
    @Override
    public void lockSuspension() {
    }

    /**
     * The text form of the stored constant via Enum.name(), which is the declared identifier and
     * not toString().
     */
    @Override
    public String module() {
        return moduleName.name();
    }

    /**
     * The constant itself, or null if the constructor was given null.
     */
    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return moduleName;
    }

    /**
     * Returns false, and returnCurWallpaper does nothing if it is called anyway.
     */
    @Override
    public boolean needReturnWallpaper() {
        return false;
    }

    @Override
    public void notifyNewWallpaper() {
    }

    @Override
    public void notifyUserChanged() {
    }

    /**
     * The Activity lifecycle callbacks here keep no reference to the Activity they are given.
     */
    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onGotoStore() {
    }

    @Override
    public void onLockScreenShown() {
    }

    @Override
    public void onModuleDestroyed() {
    }

    /**
     * All six offsets are dropped, and getSurfaceRenderer is null, so no renderer is moved.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    /**
     * Paired with onResume; no paused state is recorded.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSDCardMounted() {
    }

    @Override
    public void onSDCardRemoved() {
    }

    /**
     * Returns false, reporting the MotionEvent as not consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Nothing is placed in containerId.
     */
    @Override
    public void openFragment(Activity activity, int containerId) {
    }

    /**
     * No activity starts for paperId, whether or not isOpenByNewIntent is set.
     */
    @Override
    public void openLockScreenActivity(String paperId, boolean isOpenByNewIntent) {
    }

    @Override
    public void pausePanel() {
    }

    /**
     * The TaskBuilder is not used.
     */
    @Override
    public void openPendingTask(TaskBuilder builder) {
    }

    /**
     * Declares VTDNavParserException but never throws it; the path is not read and null comes
     * back.
     */
    @Override
    public IParser parseDocumentFile(String path) throws VTDNavParserException {
        return null;
    }

    /**
     * Works like parseDocumentFile, for a byte array: no parsing, no exception, and a null result.
     */
    @Override
    public IParser parseXml(byte[] xmlBytes) throws VTDNavParserException {
        return null;
    }

    @Override
    public void pause() {
    }

    /**
     * resumeModule is empty too, and the SurfaceHolder is not touched.
     */
    @Override
    public void pauseModule(SurfaceHolder holder) {
    }

    @Override
    public void pauseResult() {
    }

    /**
     * Nothing plays for mp3Index, and pauseResult and stopResult are empty as well.
     */
    @Override
    public void playResult(String mp3Index) {
    }

    @Override
    public void prepareCardView() {
    }

    @Override
    public void prepareTopActivityCheck() {
    }

    /**
     * The value is discarded, so getTableValue returns null for this table and key.
     */
    @Override
    public void putTableValue(String table, String key, String value) {
    }

    /**
     * Counterpart of sendSyncModule; the Intent, method and value are ignored.
     */
    @Override
    public void receiveSyncModule(Intent intent, String method, String value) {
    }

    @Override
    public void reconnect() {
    }

    @Override
    public void recordUnlock() {
    }

    /**
     * None of the refresh methods from here on reloads anything, and their flags such as update or
     * forceUpdate make no difference.
     */
    @Override
    public void refresh() {
    }

    /**
     * The no-argument overload; refreshNotification(boolean) further down is also empty.
     */
    @Override
    public void refreshNotification() {
    }

    @Override
    public void refreshCards() {
    }

    @Override
    public void refreshCategory() {
    }

    @Override
    public void refreshIsolate() {
    }

    @Override
    public void refreshLock() {
    }

    /**
     * update is ignored, and isExist stays false.
     */
    @Override
    public void refreshModuleExists(boolean update) {
    }

    @Override
    public void refreshModuleStatus(boolean forceUpdate) {
    }

    @Override
    public void refreshPersonal() {
    }

    @Override
    public void refreshSprint() {
    }

    @Override
    public void refreshSuspension() {
    }

    @Override
    public void refreshUser() {
    }

    /**
     * The ITimingNetworkTask is dropped, so its run is never called and getTask for it returns
     * null.
     */
    @Override
    public void register(ITimingNetworkTask task) {
    }

    /**
     * No factory is recorded for the task type.
     */
    @Override
    public void registerTaskType(ISelrorixTask.SelrorixTaskType type, SelrorixTaskFactory factory) {
    }

    @Override
    public void release() {
    }

    @Override
    public void releaseSurface() {
    }

    @Override
    public void removeCallback(ProgressCallback callback) {
    }

    /**
     * The APK at path is not installed.
     */
    @Override
    public void installPluginApk(String path) {
    }

    @Override
    public void removeListener(PluginMarker marker) {
    }

    /**
     * No push for packageName exists to remove.
     */
    @Override
    public void removePush(String packageName) {
    }

    /**
     * The void overload for timing task names; removeTask(String) returns a DownloadTask, which is
     * null here.
     */
    @Override
    public void removeTask(EnumUtil.TaskName selrorixTaskType) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void resetSettings() {
    }

    @Override
    public void resetState() {
    }

    /**
     * Returns null whatever key and value are passed, so the value is not echoed back.
     */
    @Override
    public String resolve(String key, String value) {
        return null;
    }

    @Override
    public void resume() {
    }

    @Override
    public void resumeModule(SurfaceHolder holder) {
    }

    @Override
    public void returnCurWallpaper() {
    }

    /**
     * Returns null rather than the given action, so a caller chaining on the result gets null.
     */
    @Override
    public IActionMap runPushAction(IActionMap action) {
        return null;
    }

    /**
     * Returns false, telling the caller the document was not saved; nothing is written at path.
     */
    @Override
    public boolean saveDocument(String path, String name, DocumentData doc) {
        return false;
    }

    @Override
    public void saveSettings() {
    }

    /**
     * triggerTime is not stored, so getNextTriggerTime remains 0.
     */
    @Override
    public void scheduleTimer(Context context, long triggerTime) {
    }

    /**
     * The protocol is not sent and the IProtocolCallBack is never called, so no reply ever reaches
     * the callback; the result is null.
     */
    @Override
    public Object sendAsyncRequest(AbstractSimpleProtocol protocol, IProtocolCallBack callback) {
        return null;
    }

    /**
     * The void form; the callback is never called.
     */
    @Override
    public void sendProtocol(AbstractSimpleProtocol protocol, IProtocolCallBack callback) {
    }

    @Override
    public void sendRecord() {
    }

    /**
     * Works like sendAsyncRequest: nothing is sent, no callback is made, and the result is null.
     */
    @Override
    public Object sendRequest(AbstractSimpleProtocol protocol, IProtocolCallBack callback) {
        return null;
    }

    /**
     * The IServiceParameters are ignored.
     */
    @Override
    public void sendServiceRequest(IServiceParameters request) {
    }

    /**
     * Nothing is sent for any MODULE_METHOD or PROCESS_TYPE.
     */
    @Override
    public void sendSyncModule(Intent intent, IModuleProvider.MODULE_METHOD method, IStatusProvider.PROCESS_TYPE pType, String key) {
    }

    /**
     * Returns false, reporting that nothing was sent.
     */
    @Override
    public boolean sendUAData() {
        return false;
    }

    @Override
    public void setAction(IActionMap actionMap) {
    }

    /**
     * showTicker is ignored, just as in the no-argument overload.
     */
    @Override
    public void refreshNotification(boolean showTicker) {
    }

    /**
     * The task list is neither shown nor started, even when it is empty or null.
     */
    @Override
    public void confirmMobileDownload(List<DownloadTask> tasks) {
    }

    /**
     * The ActionMapProvider is neither stored nor called.
     */
    @Override
    public void setCardListener(ActionMapProvider listener) {
    }

    @Override
    public void setCurlCallback(StatusListener statusListener) {
    }

    @Override
    public void setCurlTouchEnabled(boolean enabled) {
    }

    /**
     * isEngineRunning stays false even when this is given true.
     */
    @Override
    public void setEngineEnabled(boolean enabled) {
    }

    @Override
    public void setEngineOption(String name, boolean value) {
    }

    /**
     * cardId and both change flags are ignored.
     */
    @Override
    public void setEngineOptions(String cardId, boolean offsetChanged, boolean visibilityChanged) {
    }

    /**
     * The parameter is named forceTurn; either value is ignored.
     */
    @Override
    public void setFlipEnabled(boolean forceTurn) {
    }

    @Override
    public void setForceFinish(boolean forceFinish) {
    }

    /**
     * keepAlive is not kept.
     */
    @Override
    public void setKeepAlive(boolean keepAlive) {
    }

    @Override
    public void setLockEnabled(boolean enabled) {
    }

    @Override
    public void setLockOption(String key, boolean value) {
    }

    @Override
    public void setLockVisible(boolean visible) {
    }

    @Override
    public void setPage(int page) {
    }

    /**
     * getCount stays 0 whatever count is given.
     */
    @Override
    public void setPageCount(int count) {
    }

    /**
     * The CurlListener is never called, so onCurlStart and onCurlEnd never arrive from here.
     */
    @Override
    public void setPageListener(CurlListener listener) {
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
    }

    @Override
    public void setBackgroundProvider(BackgroundProvider backgroundProvider) {
    }

    /**
     * hasNew is ignored, and markPanelHasNew is empty as well.
     */
    @Override
    public void notifyPanelNotificationChanged(boolean hasNew) {
    }

    @Override
    public void setPreferenceValue(String preferenceData) {
    }

    /**
     * Like addCallback, this does not keep the ProgressCallback.
     */
    @Override
    public void setProgressCallback(ProgressCallback p) {
    }

    @Override
    public void setSurfaceName(String surfaceName) {
    }

    @Override
    public void setSuspensionEnabled(boolean flag) {
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * No wallpaper id is recorded, and getDefaultWallpaperId stays null.
     */
    @Override
    public void setWallpaperId(String wallpaperId) {
    }

    @Override
    public void setWallpaperPath(String value) {
    }

    @Override
    public void setWallpaperSelected(boolean selected) {
    }

    /**
     * Returns false: nothing is shared, for any json, session and content.
     */
    @Override
    public boolean shareContent(String json, String session, String content) {
        return false;
    }

    /**
     * isShowing still returns null after this, not true.
     */
    @Override
    public void show() {
    }

    /**
     * No dialog appears and the ProgressCallback is never answered, as with
     * showDownloadPausedDialog and showNoNetworkDialog.
     */
    @Override
    public void showAutoResumeDialog(ProgressCallback callback) {
    }

    @Override
    public void showCover() {
    }

    @Override
    public void showDownloadPausedDialog(ProgressCallback callback) {
    }

    @Override
    public void showFlashProps(IActionMap actionMap) {
    }

    @Override
    public void showLockscreen() {
    }

    @Override
    public void showNoNetworkDialog(ProgressCallback callback) {
    }

    @Override
    public void destroyView() {
    }

    @Override
    public void showSettings() {
    }

    /**
     * Nothing is drawn from materialPath at width by height, and action is ignored.
     */
    @Override
    public void showSurface(String materialPath, int width, int height, String action) {
    }

    @Override
    public void showSuspension() {
    }

    /**
     * No toast appears.
     */
    @Override
    public void showTaskExistsToast() {
    }

    @Override
    public void startFlip() {
    }

    /**
     * The no-argument overload; startModule(Intent) below is empty as well.
     */
    @Override
    public void startModule() {
    }

    @Override
    public void startModule(Intent intent) {
    }

    /**
     * The UsageRecorder is not stored, so stopRecord has nothing to stop.
     */
    @Override
    public void startRecord(UsageRecorder listener) {
    }

    /**
     * Neither this overload nor the one below starts any work, and getCurrentTask stays null.
     */
    @Override
    public void startTask() {
    }

    @Override
    public void startTask(Context context, ISelrorixTask task) {
    }

    /**
     * There are no downloads or tasks to stop.
     */
    @Override
    public void stopAll() {
    }

    @Override
    public void stopEngine() {
    }

    @Override
    public void stopFlip() {
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void stopResult() {
    }

    @Override
    public void stopTask() {
    }

    /**
     * Ends nothing, whichever of enableSuicide or disableSuicide ran last.
     */
    @Override
    public void suicide() {
    }

    /**
     * The surface callbacks ignore the holder, format and size, and isSurfaceReady stays false.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void sync() {
    }

    @Override
    public void terminateModule() {
    }

    /**
     * No timing tasks are registered, so no triggerType runs anything.
     */
    @Override
    public void trigger(Context context, ITimingNetworkProvider.TRIGGER_TYPE triggerType) {
    }

    /**
     * keyValues is not read, so its shape does not matter here.
     */
    @Override
    public void ua(String eventId, String[][] keyValues) {
    }

    /**
     * Returns false, reporting the unlock as not done, and isUnlocked stays false.
     */
    @Override
    public boolean unlock(Intent intent) {
        return false;
    }

    @Override
    public void markPanelHasNew() {
    }

    @Override
    public void unlockSuspension() {
    }

    @Override
    public void updateWallpaperEnabled() {
    }

    /**
     * Returns false for every key, salt and md5, so every check fails.
     */
    @Override
    public boolean verify(String key, String salt, String md5) {
        return false;
    }

}
