/*
 * Abstract wallpaper engine that forwards the surface lifecycle, visibility, touch and offset
 * callbacks of WallpaperService.Engine to the render engine provider captured at construction. On
 * creation it announces preview mode by broadcast and decides whether to load the configured
 * wallpaper right away. Visibility changes become pause and resume calls on the current surface
 * holder. It serves as its own WallpaperEngineHolder by returning itself from getEngine.
 */
package com.fenrovel.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrovel.component.perference.PetSysStatusPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.RenderEngineProvider;
import com.fenrovel.component.provider.impl.WallpaperEngineHolder;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.Product;
import com.fenrovel.util.function.WallpaperSetting;

import panel.Logger;
import panel.LoggerFactory;

public abstract class SelrorixWallpaperEngine extends WallpaperService.Engine implements WallpaperEngineHolder {
	private final Logger log = LoggerFactory.getLogger(SelrorixWallpaperEngine.class);
    /**
     * Fetched once in the constructor, so every callback talks to the same provider for the
     * engine's lifetime.
     */
    private final RenderEngineProvider module;

    public SelrorixWallpaperEngine(WallpaperService service) {
        // The qualified super call is required because Engine is an inner class of
        // WallpaperService and needs its enclosing service instance.
        service.super();
        this.module = ModuleProviders.getRenderEngineProvider();
    }

    @Override
    public void onCreate(SurfaceHolder holder) {
        log.warn("onCreate");
        super.onCreate(holder);
        // isPreview is true for the engine the system shows while the user is choosing a
        // wallpaper, and the broadcast tells other components that such a preview has started.
        if (isPreview()) {
            log.info("send wallpaper preview broadcast start");
            Context context = ModuleProviders.getContext();
            Intent intent = new Intent("com.selrorix.intent.action.wallpaper.PREVIEW_START");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.sendBroadcast(intent);
            log.info("send wallpaper preview broadcast end");
        }
        // With the preview feature off the wallpaper is always applied. With it on, a normal
        // engine always applies it, while a preview engine applies it only on the first run and
        // clears that flag, so later preview engines skip loading here.
        if (!Function.wallpaper_preview.isEnable()) {
            applyWallpaper();
        } else {
            if (isPreview()) {
                if (PetSysStatusPreference.getInstance().isFirstRun()) {
                    log.info("first run");
                    PetSysStatusPreference.getInstance().clearFirstRun();
                    applyWallpaper();
                }
            } else {
                applyWallpaper();
            }
        }
    }

    /**
     * Passes the id from WallpaperSetting with both flags false, whereas
     * WallpaperSetPreviewFragment makes the same call with true, true.
     */
    public final void applyWallpaper() {
        // Loads the current wallpaper unless the engine already shows it.
        this.module.setEngineOptions(WallpaperSetting.getWallpaper(), false, false);
    }
    
    @Override
    public final WallpaperService.Engine getEngine() {
        return this;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        log.warn("onSurfaceCreated");
        super.onSurfaceCreated(holder);
        this.module.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.module.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        log.warn("onSurfaceDestroyed");
        super.onSurfaceDestroyed(holder);
        this.module.surfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        log.warn("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visible) {
            pauseWallpaper();
        } else {
            resumeWallpaper();
        }
    }

    public void pauseWallpaper() {
        log.warn("onPause");
        this.module.pauseModule(getSurfaceHolder());
    }

    public void resumeWallpaper() {
        log.warn("onResume");
        this.module.resumeModule(getSurfaceHolder());
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    	// Touches reach the render engine from here only when this Product flag is off; when it is
    	// on, this engine drops them.
    	if (!Product.vivo.isEnable()) {
    		this.module.onTouch(null, event);
    	}
    }

    @Override
    public void onOffsetsChanged(float x, float y, float xStep, float yStep, int xPixels, int yPixels) {
        // Previews pin both offsets to the centre, 0.5, so scrolling does not move the wallpaper.
        // The steps and pixel offsets still pass through unchanged.
        if (isPreview()) {
            x = 0.5F;
            y = 0.5F;
        }
        this.module.onOffsetsChanged(x, y, xStep, yStep, xPixels, yPixels);
    }
}
