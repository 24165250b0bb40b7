/*
 * Opens the app's own home page at its category screen, passing the url as the intent data.
 */
package com.fenrovel.component.jumper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrovel.planting.utils.IntentUtil;

/**
 * Opens a wallpaper category in the app's home page.
 */
public final class CategoryJumper {

    /**
     * Shared with WallpaperDownloadJumper. The "page" extra picks the screen the home page shows.
     */
    static final String ACTION_HOMEPAGE = "com.selrorix.intent.action.OPEN_HOMEPAGE";

    private CategoryJumper() {
    }

    public static boolean jump(Context context, String url) {
        Intent intent = new Intent(ACTION_HOMEPAGE, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("page", "category");
        return IntentUtil.startActivity(intent);
    }
}
