/*
 * Typed view of a simple data record with path, download_url and length keys. getUrl prefers the
 * full download URL and falls back to the path. The local save path is always derived from the
 * path, never from the download URL.
 */
package panel;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;
import com.fenrovel.common.phone.util.FileUtil;

/**
 * A file on the server: its path there (or a whole URL) and its length in bytes. It is saved under
 * the local path that FileUtil derives from that path.
 */
public class DownloadItem extends DefaultSimpleData {

    public final String getPath() {
        return getValue("path");
    }

    public final void setPath(String path) {
        setValue("path", path);
    }

    /**
     * The whole URL to fetch the file from, when it is not found through its path; else null.
     */
    public final String getDownloadUrl() {
        return getValue("download_url");
    }

    public final void setDownloadUrl(String url) {
        setValue("download_url", url);
    }

    /**
     * Where the file is on the server: its download URL, else its path (relative to a download
     * server, or a whole URL).
     */
    public final String getUrl() {
        String url = getDownloadUrl();
        // A set download_url wins even when a path is also set.
        return url != null ? url : getPath();
    }

    public final long getLength() {
        // A missing or unreadable length falls back to the 0L given, which BaseTask treats as
        // unknown.
        return StringUtil.parseLong(getValue("length"), 0L);
    }

    public final String getSavePath() {
        // Built from the path alone, so an item fetched through its download URL still saves where
        // its path points.
        return FileUtil.getSavePath(getPath());
    }
}
