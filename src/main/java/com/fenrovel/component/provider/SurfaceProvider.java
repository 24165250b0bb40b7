/*
 * Wallpaper surface module contract. bindSurface binds a SurfaceHolder, and showSurface shows
 * material from a path at a given size with an action. It also reports readiness, visibility and
 * name, releases the surface, and exposes the renderer, config and engine holder.
 */
package com.fenrovel.component.provider;

import android.view.SurfaceHolder;

import com.fenrovel.component.provider.impl.ActionFinder;
import com.fenrovel.component.provider.impl.SurfaceRenderer;
import com.fenrovel.component.provider.impl.WallpaperEngineHolder;
import com.selrorix.plugin.module.WallpaperModule;

public interface SurfaceProvider extends IModuleProvider,WallpaperModule {
    void bindSurface(SurfaceHolder surface);

    void showSurface(String materialPath, int width, int height, String action);

    SurfaceRenderer getSurfaceRenderer();

    boolean isSurfaceReady();

    Boolean getSurfaceFlag();

    ActionFinder getSurfaceConfig();

    String getSurfaceName();

    boolean isSurfaceVisible();

    void releaseSurface();

    WallpaperEngineHolder getSurfaceController();

    void setSurfaceName(String surfaceName);
}
