/*
 * Relays the foreground preview broadcast as a service start. The target is the class named by the
 * wallpaper provider, and preview_id is copied under the same extra key that
 * FenrovelLiveWallpaper.onStartCommand reads.
 */
package com.fenrovel.livewallpaper;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.planting.utils.SelrorixBroadcastReceiver;

@Deprecated
public class WallpaperPreviewReceiver extends SelrorixBroadcastReceiver{

    @Override
    public final void handleReceive(Context context, Intent intent) {
        if("com.selrorix.foreground.preview".equals(intent.getAction())){  //预览功能
            Intent previewIntent = new Intent();
            previewIntent.setClassName(context, ModuleProviders.getWallpaperProvider().getWallpaperName());
            // A missing extra is copied as null.
            previewIntent.putExtra("preview_id", intent.getStringExtra("preview_id"));
            IntentUtil.startService(previewIntent);
        }
    }
}
