/*
 * Static helpers for files fetched over HTTP. getLocalPath maps a URL to its storage path, and
 * getContentLength asks the server for a size without fetching the body. installApk hands a stored
 * apk to the system installer through IntentUtil.
 */
package com.fenrovel.planting.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Files fetched from URLs: where one is kept, how long it is, and installing a fetched apk.
 */
public final class UrlFileUtil {

    private static Logger log = LoggerFactory.getLogger(UrlFileUtil.class);

    private UrlFileUtil() {
    }

    /**
     * The URL's path, under which its file is kept in the data folder; for example
     * "http://host/apk/a.apk?x=1" gives "/apk/a.apk".
     */
    public static String getLocalPath(String url) {
        try {
            return new URI(url).getPath();
        } catch (URISyntaxException e) {
            log.warn("[getLocalPath] {}", url);
            // A URL that does not parse is logged and returned whole, so the caller still gets the
            // original string to use as a path.
            return url;
        }
    }

    /**
     * The length the server gives for the URL's file, or -1 when it gives none.
     */
    public static long getContentLength(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // HEAD fetches the headers only, so the body is never transferred just to learn its
            // size.
            connection.setRequestMethod("HEAD");
            return connection.getContentLengthLong();
        } finally {
            // Runs whether or not the request throws, so the connection is released on every path,
            // and an IOException still reaches the caller.
            connection.disconnect();
        }
    }

    /**
     * Opens the system installer on the apk at path. The package name, the install action's name
     * and the download id only go to the log.
     */
    public static void installApk(String path, String packageName, String action, String downloadId) {
        log.info("[installApk] path={} package={} action={} id={}", path, packageName, action, downloadId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The flag lets the installer start from a context that is not an activity, which Android
        // otherwise refuses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtil.startActivity(intent);
    }
}
