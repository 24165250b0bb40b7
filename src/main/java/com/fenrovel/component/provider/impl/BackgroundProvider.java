/*
 * Implementations hand back the background as a Bitmap through a single getter.
 */
package com.fenrovel.component.provider.impl;

import android.graphics.Bitmap;

/**
 * Supplies the picture shown behind a panel.
 */
public interface BackgroundProvider {

	Bitmap getBitmap();
}
