package com.fenrovel.component.provider;

import android.content.Context;

import com.fenrovel.component.provider.impl.AppRecordStore;
import com.fenrovel.component.provider.impl.CacheLookup;
import com.fenrovel.component.provider.impl.WallpaperSetter;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;
import com.fenrovel.component.provider.impl.Reporter;
import com.fenrovel.component.provider.impl.StateChecker;
import com.fenrovel.component.provider.impl.ServiceController;
import com.fenrovel.component.provider.impl.RecommendManager;
import com.fenrovel.component.provider.impl.MyPaperManager;
import com.fenrovel.component.provider.impl.PreviewController;
import com.fenrovel.component.provider.impl.WallpaperRecords;
import com.fenrovel.component.provider.impl.StatusHolder;
import com.fenrovel.component.provider.impl.ValueSink;
import com.selrorix.plugin.module.UiModule;

/**
 * UI module contract. connect opens a RemoteServiceConnection for a BinderKey, and the getters
 * expose the shared UI helpers.
 */
public interface IUIProvider extends IModuleProvider,UiModule {

    /**
     * Each key selects which client connect binds for.
     */
    public enum BinderKey {
        main_client, lock_screen_client, true_lock_screen_client
    }

    RemoteServiceConnection connect(Context context, BinderKey key);

    void addCallback(ProgressCallback callback);

    void removeCallback(ProgressCallback callback);

    void disconnect();

    AppRecordStore getAppRecordStore();

    CacheLookup getCacheLookup();

    StatusHolder getStatusHolder();

    ValueSink getValueSink();

    WallpaperSetter getWallpaperSetter();

    String getCurrentPage();

    StateChecker getStateChecker();

    Reporter getReporter();

    void resetState();

    void init(Context context);

    /**
     * Tells the user that the task asked for already exists.
     */
    void showTaskExistsToast();

    /**
     * 设置进度回调
     * @param p
     */
    void setProgressCallback(ProgressCallback p);

    /**
     * Asks whether to download without a network; the button pressed reaches the callback.
     */
    void showNoNetworkDialog(ProgressCallback callback);

    /**
     * Tells that a download paused on the mobile network and asks whether to resume it.
     */
    void showDownloadPausedDialog(ProgressCallback callback);

    /**
     * Tells that downloads resume on Wi-Fi.
     */
    void showAutoResumeDialog(ProgressCallback callback);

    WallpaperRecords getWallpaperRecords();

    PreviewController getPreviewController();

    /**
     * Starts the wallpaper preview.
     */
    ServiceController getPreviewStarter();

    MyPaperManager getMyPaperManager();

    RecommendManager getRecommendManager();

    /**
     * Fetches the wallpaper categories again.
     */
    void refreshCategory();
}
