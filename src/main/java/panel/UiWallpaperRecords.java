package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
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
            if ("1".equals(data.getValue("favorite"))) {
                ids.add(data.getId());
            }
        }
        return ids;
    }

    @Override
    public List<String> getRecommendedIds() {
        List<String> ids = new ArrayList<String>();
        ContentRepository<RecommendPaperData> queue = ModuleProviders.getNotificationProvider().getPushQueue();
        if (queue != null) {
            for (RecommendPaperData paper : queue.getActive(context())) {
                ResourceData wallpaper = wallpaperOf(paper);
                if (wallpaper != null && wallpaper.getId() != null) {
                    ids.add(wallpaper.getId());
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
            for (RecommendPaperData paper : queue.getAll(context())) {
                ResourceData wallpaper = wallpaperOf(paper);
                if (wallpaper != null && wallpaperId.equals(wallpaper.getId())) {
                    queue.exists(context(), paper.getId());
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
        if (data != null) {
            for (SimpleData child : data.getChildren()) {
                if ("thumbnail".equals(child.getDataName()) && child instanceof DownloadItem) {
                    String path = ((DownloadItem) child).getPath();
                    return path != null && FileUtil.exists(FileUtil.getSavePath(path));
                }
            }
        }
        return false;
    }

    private static ResourceData wallpaperOf(RecommendPaperData paper) {
        for (SimpleData child : paper.getChildren()) {
            if (child instanceof ResourceData) {
                return (ResourceData) child;
            }
        }
        return null;
    }

    private static Context context() {
        return ModuleProviders.getContext();
    }
}
