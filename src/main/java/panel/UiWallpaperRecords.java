/*
 * Builds the lock screen's lists of wallpaper ids from two sources: the card table, where a
 * favorite value of "1" marks the user's own, and the notification module's push queue of
 * recommendations. markRead and markApplied feed the user's actions back to those sources.
 * isLoaded and isCached tell whether a wallpaper's source XML parses and whether its thumbnail
 * file is on disk. Every call reads the providers afresh, and nothing is kept between calls.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ContentRepository;
import com.fenrovel.component.provider.impl.WallpaperRecords;
import com.fenrovel.util.function.WallpaperXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers the lock screen pages through: the user's own (favourites among the recorded
 * wallpapers) and the recommended ones the notification module's queue holds unread.
 */
public class UiWallpaperRecords implements WallpaperRecords {

    @Override
    public List<String> getLocalIds() {
        List<String> ids = new ArrayList<String>();
        for (ResourceData data : ModuleProviders.getDatabaseProvider().getCardDao().getAll()) {
            // Only the exact string "1" counts. Any other value, including null, leaves the card
            // out.
            if ("1".equals(data.getFavorite())) {
                ids.add(data.getId());
            }
        }
        return ids;
    }

    @Override
    public List<String> getRecommendedIds() {
        List<String> ids = new ArrayList<String>();
        ContentRepository<RecommendPaperData> queue = ModuleProviders.getNotificationProvider().getPushQueue();
        // With no push queue the list is empty rather than null.
        if (queue != null) {
            // Only active entries are listed, and entries whose wallpaper has no id are skipped.
            for (RecommendPaperData paper : queue.getActive(context())) {
                String id = paper.getWallpaper().getId();
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Marks read the queue's recommendation of the wallpaper.
     */
    @Override
    public void markRead(String wallpaperId) {
        ContentRepository<RecommendPaperData> queue = ModuleProviders.getNotificationProvider().getPushQueue();
        if (queue != null) {
            // Walks every entry, not just the active ones, and marks each one for this wallpaper,
            // so duplicate recommendations are all marked read. wallpaperId must not be null,
            // since equals is called on it.
            for (RecommendPaperData paper : queue.getAll(context())) {
                if (wallpaperId.equals(paper.getWallpaper().getId())) {
                    queue.markRead(context(), paper.getId());
                }
            }
        }
    }

    /**
     * A recommended wallpaper the user applied becomes one of the user's own.
     */
    @Override
    public void markApplied(String wallpaperId) {
        ResourceData data = ModuleProviders.getDatabaseProvider().getCardDao().findByKey(wallpaperId);
        // A wallpaper with no card row is ignored.
        if (data != null) {
            ModuleProviders.getUIProvider().getMyPaperManager().addPaper(data, false);
        }
    }

    @Override
    public boolean isLoaded(String wallpaperId) {
        return WallpaperXmlParser.getWallpaperSourceData(wallpaperId) != null;
    }

    /**
     * Whether the recorded wallpaper's thumbnail is downloaded.
     */
    @Override
    public boolean isCached(String wallpaperId) {
        ResourceData data = ModuleProviders.getDatabaseProvider().getCardDao().findByKey(wallpaperId);
        // No card row, or a thumbnail without a path, counts as not cached.
        String path = data == null ? null : data.getThumbnail().getPath();
        return path != null && FileUtil.exists(FileUtil.getSavePath(path));
    }

    private static Context context() {
        return ModuleProviders.getContext();
    }
}
