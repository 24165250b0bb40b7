/*
 * A static utility with a private constructor; record writes one info line with the wallpaper's id
 * and version and stores nothing.
 */
package panel;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;

/**
 * Keeps a trace, in the log, of each wallpaper added to the user's own papers.
 */
public final class MyPaperRecorder {

    private static final Logger log = LoggerFactory.getLogger(MyPaperRecorder.class);

    private MyPaperRecorder() {
    }

    public static void record(WallpaperSourceData wallpaper) {
        log.info("my paper added id:{} version:{}", wallpaper.getId(), wallpaper.getVersion());
    }
}
