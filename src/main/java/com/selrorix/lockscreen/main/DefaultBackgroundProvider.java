/*
 * Decodes the default background image once, scaled to the screen's pixel width and height, and
 * returns that same bitmap to every later caller.
 */
package com.selrorix.lockscreen.main;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.BackgroundProvider;
import com.fenrovel.planting.utils.BitmapUtils;

/**
 * The picture behind the panel and the password view: the default background, at screen size,
 * read once.
 */
final class DefaultBackgroundProvider implements BackgroundProvider {

    private Bitmap bitmap;

    @Override
    public synchronized Bitmap getBitmap() {
        // Because the method is synchronized, callers racing on the first call decode only once.
        // If the decode leaves the field null, the next call simply tries again.
        if (bitmap == null) {
            DisplayMetrics metrics = ModuleProviders.getContext().getResources().getDisplayMetrics();
            bitmap = BitmapUtils.decodeBitmap(FileUtil.getDefaultBackgroundPath(), metrics.widthPixels, metrics.heightPixels);
        }
        return bitmap;
    }
}
