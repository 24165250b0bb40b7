/*
 * Holds the id of the wallpaper to preview. On start, it points the wallpaper provider at that id
 * and launches the system live-wallpaper picker aimed at the provider's wallpaper service. Both
 * fields are volatile, so a write made on one thread is seen by the next call on another. reset
 * clears the id, so a later start leaves the provider's current path alone.
 */
package panel;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.PreviewController;
import com.fenrovel.component.provider.impl.ServiceController;
import com.fenrovel.planting.utils.IntentUtil;

/**
 * The wallpaper preview: the lock screen names the wallpaper to preview next, and start opens the
 * system's live wallpaper picker on the app's wallpaper service, which shows that wallpaper.
 */
public class UiWallpaperPreview implements PreviewController, ServiceController {

    private volatile String previewId;
    private volatile boolean active;

    @Override
    public void setPreviewId(String wallpaperId) {
        previewId = wallpaperId;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void start() {
        // With no id set, the provider keeps whatever path it last had, so the picker shows that
        // wallpaper.
        if (previewId != null) {
            ModuleProviders.getWallpaperProvider().setWallpaperPath(previewId);
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                ModuleProviders.getContext(), ModuleProviders.getWallpaperProvider().getWallpaperName()));
        // active records only whether the picker launch succeeded. stop and reset clear it without
        // closing the picker.
        active = IntentUtil.startActivity(intent);
    }

    @Override
    public void stop() {
        active = false;
    }

    @Override
    public void reset() {
        active = false;
        previewId = null;
    }
}
