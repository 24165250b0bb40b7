/*
 * Builds local paths under the app's folder on external storage and offers small file helpers.
 * getSavePath strips scheme, host and query from a server URL and hands the rest to
 * toAbsolutePath, which roots it under getSdcardDataPath; getDirPath cuts that result down to its
 * folder. Only getFileHash, copyFile and getDefaultImagePath touch the disk; the path methods work
 * on strings alone.
 */
package com.fenrovel.common.phone.util;

import android.os.Environment;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Product;
import com.selrorix.plugin.module.tools.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import panel.Logger;
import panel.LoggerFactory;
import panel.ByteUtil;

/**
 * Where the app keeps files. A file from the server is saved under the data folder at the path it
 * has on the server, so one server path always maps to one local file.
 */
public final class FileUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    private FileUtil() {
    }

    /**
     * The app's data folder on external storage, ending with "/".
     */
    public static String getSdcardDataPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Product.getHideFolderName();
    }

    /**
     * The local file for a server path or URL: its path part under the data folder. For example
     * "http://host/a/b.png?x=1" and "/a/b.png" both give "<data folder>a/b.png".
     */
    public static String getSavePath(String path) {
        if (path == null) {
            return null;
        }
        String relative = path;
        int scheme = relative.indexOf("://");
        if (scheme >= 0) {
            int slash = relative.indexOf('/', scheme + 3);
            relative = slash >= 0 ? relative.substring(slash) : "";
        }
        // The query is dropped from plain paths too, so "a/b.png?v=2" maps to the same file as
        // "a/b.png".
        int query = relative.indexOf('?');
        if (query >= 0) {
            relative = relative.substring(0, query);
        }
        return toAbsolutePath(relative);
    }

    /**
     * The folder getSavePath puts the file in, ending with "/".
     */
    public static String getDirPath(String path) {
        String save = getSavePath(path);
        // Keeps everything up to and including the last "/": "<data folder>a/b.png" gives "<data
        // folder>a/".
        return save == null ? null : save.substring(0, save.lastIndexOf('/') + 1);
    }

    /**
     * A path under the data folder; an absolute path is kept.
     */
    public static String toAbsolutePath(String path) {
        String root = getSdcardDataPath();
        // A path already under the data folder is returned unchanged, so applying this twice does
        // not nest the folder; path must not be null.
        if (path.startsWith(root)) {
            return path;
        }
        // All leading slashes go, so "//a/b" and "a/b" give the same file.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return root + path;
    }

    public static String joinPath(String parent, String child) {
        if (parent == null || parent.length() == 0) {
            return child;
        }
        // Adds a "/" only when parent lacks one: ("a", "b") and ("a/", "b") both give "a/b"; a
        // null or empty parent returns child as is.
        return parent.endsWith("/") ? parent + child : parent + "/" + child;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void copyFile(File from, File to) throws IOException {
        FileUtils.copyStream(new FileInputStream(from), to.getAbsolutePath());
    }

    /**
     * The MD5 of the file's bytes in hex, or null when it cannot be read.
     */
    public static String getFileHash(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Reads in 8 KB chunks until read returns -1; the finally closes the stream even
                // when a read throws, and any failure, including a missing file, is logged and
                // gives null.
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return ByteUtil.toHex(digest.digest());
        } catch (Exception e) {
            log.verbose(e);
            return null;
        }
    }

    /**
     * The default wallpaper picture as a file in the app's files folder, copied from the assets on
     * first use.
     */
    public static String getDefaultImagePath() {
        File file = new File(ModuleProviders.getContext().getFilesDir(), "default_wallpaper.png");
        // The copy runs only while the file is missing; if it fails, the error is logged and the
        // path is still returned, and the next call tries again.
        if (!file.exists()) {
            try {
                FileUtils.copyStream(AssetsUtil.open(PathUtil.getDefaultWallpaperPath()), file.getAbsolutePath());
            } catch (IOException e) {
                log.error("", e);
            }
        }
        return file.getAbsolutePath();
    }

    public static String getDefaultBackgroundPath() {
        return getDefaultImagePath();
    }

    public static String getDefaultPortraitPath() {
        return getDefaultImagePath();
    }
}
