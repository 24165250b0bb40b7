/*
 * When the curl page comes into view, it asks the curl page provider to return to the current
 * wallpaper if that provider says it is needed.
 */
package com.fenrovel.planting.utils;

import com.fenrovel.component.provider.CurlPageProvider;
import com.fenrovel.component.provider.ModuleProviders;

/**
 * What happens when the curl page comes into view.
 */
public final class CurlShowUtil {

    private CurlShowUtil() {
    }

    /**
     * The curl page shows the current wallpaper again if a flip left another one in view.
     */
    public static void onShow() {
        CurlPageProvider curlPage = ModuleProviders.getCurlPageProvider();
        if (curlPage.needReturnWallpaper()) {
            curlPage.returnCurWallpaper();
        }
    }
}
