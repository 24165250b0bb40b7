/*
 * Decodes pictures from files, streams and resources, and scales them. decodeBitmap first reads
 * only the size, then picks the largest power-of-two sample that keeps both sides at least the
 * requested size.
 */
package com.fenrovel.planting.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes pictures, scaled down where they are larger than needed.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The picture in the file, halved in size while both sides stay at least width and height;
     * null when there is no such file or it does not decode.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read here; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A width or height of zero or less skips scaling and decodes at full size.
        if (width > 0 && height > 0) {
            // Traced: a 4000×3000 picture for 1000×750 goes to sample 2 (2000×1500), then 4
            // (1000×750), and stops because 4000/8 = 500 < 1000. It decodes at 1000×750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // New options, so inJustDecodeBounds is false again and this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeStream(InputStream in, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(in, null, options);
    }

    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(res, id, options);
    }

    /**
     * A copy of the picture scaled to the given size.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The last argument asks for filtering, which smooths the scaled result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
