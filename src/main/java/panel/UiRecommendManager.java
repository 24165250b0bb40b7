/*
 * Keeps one boolean per wallpaper id in the recommend_ready preferences, and on notifyReady sends
 * a sync carrying that id to the lock screen process.
 */
package panel;

import android.content.Intent;

import com.fenrovel.component.perference.BasePreferences;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.RecommendManager;

/**
 * Which recommended wallpapers are ready to show, kept in the preferences "recommend_ready" so
 * every process sees them.
 */
public class UiRecommendManager implements RecommendManager {

    /**
     * The sync operation that tells the lock screen process a wallpaper became ready.
     */
    static final String OPERATION_READY = "recommend_ready";

    /**
     * An anonymous BasePreferences subclass bound to the recommend_ready preferences.
     */
    private final BasePreferences ready = new BasePreferences("recommend_ready") {
    };

    @Override
    public void setReady(String wallpaperId, boolean isReady) {
        // Setting false keeps an entry while remove drops it, but isReady reads both as not ready.
        ready.putBoolean(wallpaperId, isReady);
    }

    /**
     * The UI module in the lock screen process reloads the lock screen's recommended wallpapers.
     */
    @Override
    public void notifyReady(String wallpaperId) {
        Intent intent = new Intent();
        // The id travels to the lock screen process as the "wallpaper_id" extra.
        intent.putExtra("wallpaper_id", wallpaperId);
        ModuleProviders.getUIProvider().sendSyncModule(intent, IModuleProvider.MODULE_METHOD.sync_process,
                IStatusProvider.PROCESS_TYPE.lockscreen, OPERATION_READY);
    }

    @Override
    public boolean isReady(String wallpaperId) {
        // Ids that were never set, or were removed, read as not ready.
        return ready.getBoolean(wallpaperId, false);
    }

    @Override
    public void remove(String wallpaperId) {
        ready.remove(wallpaperId);
    }
}
