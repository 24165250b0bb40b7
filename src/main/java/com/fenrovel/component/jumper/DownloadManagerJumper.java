/*
 * Starts downloads for the web page through the new download provider, with each file saved at
 * FileUtil.getSavePath(url). start builds the request, attaches a listener and starts the task.
 * When the task finishes, a DownloadCompleteTask goes to the task service. That task either
 * unpacks, records and sets a wallpaper, or opens or installs an app. getState answers from the
 * provider's task for the save path and from the file on disk.
 */
package com.fenrovel.component.jumper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.InstallPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractDownloadListener;
import com.fenrovel.component.provider.abs.AbstractSelrorixTask;
import com.fenrovel.component.provider.abs.SelrorixTaskProvider;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.ISelrorixTask;
import com.fenrovel.component.provider.tools.DownloadRequest;
import com.fenrovel.component.provider.tools.DownloadInfo;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.planting.utils.EnumUtil;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.planting.utils.PackageUtil;
import com.fenrovel.wallpaper.support.ResourcePackageWallpaperToDBTask;
import com.selrorix.receiver.CheckOpenApkTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Downloads apps and wallpaper packages for the web page through the download module. A finished
 * download goes to the task service as a DownloadCompleteTask: an app is installed (or opened when
 * it already is), a wallpaper package is unpacked, recorded and set.
 */
public final class DownloadManagerJumper {

    private static final Logger log = LoggerFactory.getLogger(DownloadManagerJumper.class);

    /**
     * A download's state as the web page sees it.
     */
    public enum State {
        idle, downloading, downloaded
    }

    /**
     * Ids are removed when a wallpaper download finishes or fails. The copy-on-write set lets
     * callers of getDownloadingIds iterate while listeners remove ids.
     */
    private static final Set<String> downloadingIds = new CopyOnWriteArraySet<String>();

    private DownloadManagerJumper() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return PackageUtil.isInstalled(context, packageName);
    }

    /**
     * The file's name in the url, without ".apk".
     */
    public static String getAppName(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) {
            return "";
        }
        // Example: "game.apk" gives "game" and "pack.zip" stays as it is. A url with no path
        // segment gives "".
        return path.endsWith(".apk") ? path.substring(0, path.length() - 4) : path;
    }

    /**
     * The ids of the wallpapers being downloaded.
     */
    public static Collection<String> getDownloadingIds() {
        return downloadingIds;
    }

    /**
     * Downloads the app at url; name is the app's name or package.
     */
    public static void download(Context context, String url, String name) {
        // An app download passes no wallpaper id and no success text, so completion goes down the
        // install path without opening the app afterwards.
        start(context, url, name, EnumUtil.DownloadType.apk, null, null, false);
    }

    /**
     * Downloads the wallpaper package at url (its id in the parameter "wallpaper_id"), telling the
     * user it started (downloadingText) and, once it is set, that it is (successText).
     */
    public static void downloadWithNotice(Context context, String url, String downloadingText, String successText) {
        toast(context, downloadingText);
        String wallpaperId = AppJumper.param(url, "wallpaper_id");
        // The wallpaper id also serves as the name stored in the DownloadInfo. A url with no
        // "wallpaper_id" gives null, and completion then takes the app path.
        start(context, url, wallpaperId, EnumUtil.DownloadType.wallpaper, wallpaperId, successText, false);
    }

    /**
     * Installs the app at url when it is downloaded, else downloads it (telling the user with
     * tip) and opens it once installed.
     */
    public static void downloadOrOpen(Context context, String url, String tip) {
        State state = getState(url);
        // A file already on disk skips downloading. The task runs here in the caller's thread,
        // takes the app path with no wallpaper id, and is marked to open after install.
        if (state == State.downloaded) {
            new DownloadCompleteTask(FileUtil.getSavePath(url), null, null, true).run(context);
        } else {
            toast(context, tip);
            // While a download is running, only the tip is shown, so no second download of the
            // same url starts.
            if (state == State.idle) {
                start(context, url, getAppName(url), EnumUtil.DownloadType.apk, null, null, true);
            }
        }
    }

    public static State getState(String url) {
        String path = FileUtil.getSavePath(url);
        // Tasks are looked up by save path, the same path start gives the request.
        DownloadTask task = ModuleProviders.getNewDownloadProvider().getTask(path);
        if (task != null && task.isDownloading()) {
            return State.downloading;
        }
        // A file that is still downloading also exists on disk, which is why the running task is
        // checked first.
        return FileUtil.exists(path) ? State.downloaded : State.idle;
    }

    private static void start(final Context context, String url, String name, EnumUtil.DownloadType type,
            final String wallpaperId, final String successText, final boolean openAfterInstall) {
        final String path = FileUtil.getSavePath(url);
        // The current time in ms is both the task id and the download id.
        String taskId = String.valueOf(System.currentTimeMillis());
        DownloadRequest request = new DownloadRequest();
        request.setTaskId(taskId);
        request.setUrl(url);
        request.setLocalPath(path);
        request.setDownloadType(type);
        request.setPriority(EnumUtil.DownloadPriority.middle);
        DownloadInfo info = new DownloadInfo();
        info.setTaskId(taskId);
        info.setDownloadId(taskId);
        info.setUrlKey(url);
        info.setLocalPath(path);
        info.setSource("web");
        // A null name leaves the DownloadInfo package name unset.
        if (name != null) {
            info.setPackageName(name);
        }
        request.setDownloadInfo(info);
        DownloadTask task = ModuleProviders.getNewDownloadProvider().addTask(request);
        // With no task, the call is logged and returns: no listener is attached and nothing
        // completes.
        if (task == null) {
            log.warn("no download for {}", url);
            return;
        }
        // The listener holds the path and the options, so it can build the completion task without
        // the request.
        task.attachObserver(new AbstractDownloadListener() {
            @Override
            public boolean onFinish(DownloadTask t) {
                if (wallpaperId != null) {
                    downloadingIds.remove(wallpaperId);
                }
                // Completion is not handled in the listener itself. It goes to the task service as
                // a task that the service can rebuild from getTaskData.
                ModuleProviders.getTaskServiceProvider().startTask(context,
                        new DownloadCompleteTask(path, wallpaperId, successText, openAfterInstall));
                return false;
            }

            @Override
            public boolean onException(DownloadTask t, TaskException exception) {
                if (wallpaperId != null) {
                    downloadingIds.remove(wallpaperId);
                }
                return false;
            }
        });
        // The task is started only after the listener is attached, so even a download that ends at
        // once reaches onFinish.
        task.start();
    }

    static void toast(final Context context, final String text) {
        // A null text shows nothing, so callers may pass null tips and success texts.
        if (text == null) {
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IntentUtil.makeToast(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * What follows a finished download: a wallpaper package (wallpaperId set) is unpacked into the
     * data folder's wallpaper/<id>/, recorded and set, with successText shown; an app is opened when
     * installed, else its installer starts (openAfterInstall: the app opens once installed).
     */
    public static final class DownloadCompleteTask extends AbstractSelrorixTask {

        private static final long serialVersionUID = 1L;

        private final String path;
        private final String wallpaperId;
        private final String successText;
        private final boolean openAfterInstall;

        DownloadCompleteTask(String path, String wallpaperId, String successText, boolean openAfterInstall) {
            this.path = path;
            this.wallpaperId = wallpaperId;
            this.successText = successText;
            this.openAfterInstall = openAfterInstall;
        }

        @Override
        public void run(Context ctx) {
            if (wallpaperId != null) {
                try {
                    // Example: id 42 unpacks into the data folder's wallpaper/42.
                    unzip(new File(path), new File(FileUtil.toAbsolutePath("wallpaper/" + wallpaperId)));
                } catch (IOException e) {
                    log.error("unpack " + path, e);
                    // An unpacking failure stops here, with no record, no setting and no toast.
                    return;
                }
                // Steps run in order: record the package, set it as the wallpaper, then tell the
                // user.
                new ResourcePackageWallpaperToDBTask(wallpaperId).run(ctx);
                setWallpaper(ctx, wallpaperId);
                toast(ctx, successText);
                return;
            }
            PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(path, 0);
            // An archive that can't be parsed gives no package name. The open and waiting-install
            // steps are then skipped, but the installer still starts.
            String packageName = info != null ? info.packageName : null;
            // An app that is already installed is opened instead of being installed again.
            if (packageName != null && isInstalled(ctx, packageName)) {
                AppJumper.openApp(ctx, packageName);
                return;
            }
            if (packageName != null && openAfterInstall) {
                // Marks the package as waiting to be opened once it is installed.
                InstallPreferences.getInstance().setPackageWaitingInstall(packageName,
                        CheckOpenApkTask.OPEN_AFTER_INSTALL);
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The downloaded file is handed to the system installer through a file uri with the
            // APK mime type.
            install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            IntentUtil.startActivity(install);
        }

        /**
         * Makes the downloaded wallpaper the current one.
         */
        public static void setWallpaper(Context context, String wallpaperId) {
            ModuleProviders.getUIProvider().getWallpaperSetter().setWallpaper(wallpaperId, true);
        }

        private static void unzip(File zip, File dir) throws IOException {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            try {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    // Entry names are resolved under dir, and folders are made as entries name
                    // them.
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // The parent folders of a file entry are made first, since zips may list files
                    // before their folders.
                    file.getParentFile().mkdirs();
                    // copy closes only the output. The zip stream stays open for the next entry
                    // and is closed in the finally below.
                    copy(in, new FileOutputStream(file));
                }
            } finally {
                in.close();
            }
        }

        private static void copy(InputStream in, OutputStream out) throws IOException {
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of an entry, which ends the loop for that file.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        }

        @Override
        public Bundle getTaskData() {
            // These keys must match the ones TaskHandler.createTask reads back. A missing
            // wallpaper id stays null, so the rebuilt task takes the same path.
            Bundle data = new Bundle();
            data.putString("path", path);
            data.putString("wallpaper_id", wallpaperId);
            data.putString("success_text", successText);
            data.putBoolean("open", openAfterInstall);
            return data;
        }

        @Override
        public SelrorixTaskType getSelrorixTaskType() {
            return ISelrorixTask.SelrorixTaskType.DownloadCompleteTask;
        }
    }

    public static final class TaskHandler extends SelrorixTaskProvider {
        @Override
        public ISelrorixTask createTask(Bundle data) {
            // Rebuilds the task from the stored bundle. A missing "open" key reads as false.
            return new DownloadCompleteTask(data.getString("path"), data.getString("wallpaper_id"),
                    data.getString("success_text"), data.getBoolean("open"));
        }
    }
}
