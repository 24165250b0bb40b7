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

    public final long getLength() {
        return StringUtil.parseLong(getValue("length"), 0L);
    }

    public final String getSavePath() {
        return FileUtil.getSavePath(getPath());
    }
}
