/*
 * Opens the app's home page at its wallpaper download screen, passing the url as the intent data.
 */
package com.fenrovel.component.jumper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrovel.planting.utils.IntentUtil;

/**
 * Opens a wallpaper's download page in the app's home page.
 */
public final class WallpaperDownloadJumper {

    private WallpaperDownloadJumper() {
    }

    public static boolean jump(Context context, String url) {
        Intent intent = new Intent(CategoryJumper.ACTION_HOMEPAGE, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Only this "page" value differs from CategoryJumper, which uses the same action.
        intent.putExtra("page", "wallpaper_download");
        return IntentUtil.startActivity(intent);
    }
}
