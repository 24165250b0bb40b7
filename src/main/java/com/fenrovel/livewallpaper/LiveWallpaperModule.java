/*
 * Builds the live wallpaper's engines and exposes the latest one, and starts previews in the
 * render engine. It also shows a guide toast and forwards surfaces and offsets to other parts.
 * onCreate must run before createEngine, since that is where the offset controller is made from
 * the screen width. Readiness and visibility are answered from the held engine, which onDestroy
 * and releaseSurface forget.
 */
package com.fenrovel.livewallpaper;

import android.os.Binder;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.SurfaceProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.ActionFinder;
import com.fenrovel.component.provider.impl.SurfaceRenderer;
import com.fenrovel.component.provider.impl.WallpaperEngineHolder;
import com.fenrovel.planting.utils.IntentUtil;

import panel.ActivityHost;
import panel.Logger;
import panel.LoggerFactory;

/**
 * The wallpaper module: it builds the live wallpaper's engines, keeps the last one built, and
 * starts previews in the render engine. It lives in the wallpaper process.
 */
public class LiveWallpaperModule extends AbstractModule implements SurfaceProvider {

    private final Logger log = LoggerFactory.getLogger(LiveWallpaperModule.class);

    /**
     * Handed to every client of the IPC service; a client learns from it whether this process
     * still runs.
     */
    private final IBinder token = new Binder();
    /**
     * Made in onCreate. createEngine calls bindEngine on it, so building an engine before onCreate
     * would fail.
     */
    private WallpaperOffsetController offsetController;
    /**
     * Only the latest engine built is held; earlier engines are no longer reachable from here.
     */
    private LiveWallpaperEngine engine;
    private String surfaceName;

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.wallpaper;
    }

    @Override
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        return IStatusProvider.PROCESS_TYPE.wallpaper;
    }

    @Override
    protected void onCreate() {
        offsetController = new WallpaperOffsetController(ModuleProviders.getStatusProvider().getScreenWidth());
    }

    @Override
    protected void onDestroy() {
        engine = null;
    }

    /**
     * Builds an engine for the service and binds the offset controller to it; the new engine
     * becomes the one this module holds.
     */
    @Override
    public WallpaperService.Engine createEngine(WallpaperService service) {
        LiveWallpaperEngine created = new LiveWallpaperEngine(service);
        offsetController.bindEngine(created);
        // Replaces any engine held before, so readiness and visibility then follow the new one.
        engine = created;
        log.info("createEngine {}", created);
        return created;
    }

    @Override
    public String getWallpaperName() {
        return FenrovelLiveWallpaper.class.getName();
    }

    @Override
    public IBinder getWallpaperToken() {
        return token;
    }

    /**
     * Starts the preview of a wallpaper: the render engine shows it without making it current.
     */
    @Override
    public void setWallpaperPath(String wallpaperId) {
        log.info("startPreview {}", wallpaperId);
        // reload false means a wallpaper the render engine already shows is not loaded again. save
        // false leaves the current wallpaper setting untouched.
        ModuleProviders.getRenderEngineProvider().setEngineOptions(wallpaperId, false, false);
    }

    @Override
    public ActivityHost getWallpaperDelegate() {
        return new WallpaperPreviewActivity();
    }

    @Override
    public ActivityHost getWallpaperSettingsDelegate() {
        return new WallpaperSetPreviewHost();
    }

    @Override
    public void bindSurface(SurfaceHolder surface) {
        ModuleProviders.getRenderEngineProvider().surfaceCreated(surface);
    }

    /**
     * The guide toast shown with a system wallpaper list: the text, with the wallpaper's name put
     * in, for the given milliseconds (a long toast from 2 s on). The second number is not used.
     */
    @Override
    public void showSurface(String wallpaperName, int unused, int duration, String text) {
        // The text is a format string whose first placeholder takes the name.
        String message = String.format(text, wallpaperName);
        // Example: a duration of 1500 gives a short toast, and 2000 or more gives a long one.
        IntentUtil.makeToast(getContext(), message, duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public SurfaceRenderer getSurfaceRenderer() {
        return offsetController;
    }

    @Override
    public boolean isSurfaceReady() {
        // False before any engine is built, after onDestroy or releaseSurface, and outside the
        // held engine's onCreate-to-onDestroy span.
        return engine != null && engine.isEngineActive();
    }

    @Override
    public Boolean getSurfaceFlag() {
        return Boolean.valueOf(isSurfaceReady());
    }

    @Override
    public ActionFinder getSurfaceConfig() {
        // No surface config is provided; callers get null.
        return null;
    }

    @Override
    public String getSurfaceName() {
        return surfaceName;
    }

    @Override
    public void setSurfaceName(String surfaceName) {
        this.surfaceName = surfaceName;
    }

    @Override
    public boolean isSurfaceVisible() {
        // isVisible is the platform Engine's own visibility state.
        return engine != null && engine.isVisible();
    }

    @Override
    public void releaseSurface() {
        // Only forgets the engine; the engine itself is not destroyed here.
        engine = null;
    }

    @Override
    public WallpaperEngineHolder getSurfaceController() {
        return engine;
    }
}
