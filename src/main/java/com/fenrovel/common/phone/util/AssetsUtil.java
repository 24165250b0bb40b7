/*
 * Opens a named asset through the shared module context; the caller must close the stream, and a
 * missing asset throws IOException.
 */
package com.fenrovel.common.phone.util;

import com.fenrovel.component.provider.ModuleProviders;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's assets.
 */
public final class AssetsUtil {

    private AssetsUtil() {
    }

    public static InputStream open(String name) throws IOException {
        return ModuleProviders.getContext().getAssets().open(name);
    }
}
