/*
 * Handles server-recommended wallpapers. updateFromServer fetches recommendations and skips those
 * whose card is marked favorite or whose name is already stored. It saves each remaining wallpaper
 * record and passes those recommendations to processList. markDownloaded decides readiness: a
 * cached wallpaper source that passes the plugin's isCardValid is marked ready at once, and
 * otherwise the card is bound and marked ready when that download finishes. getActive keeps only
 * recommendations the recommend manager reports as ready, and the download hooks log stat events
 * carrying the wallpaper id.
 */
package panel;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.AbstractContentData;
import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.protocol.RecommendWallpaperProtocol;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.impl.ResourceDao;
import com.fenrovel.component.provider.tools.TaskException;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 方案推荐处理器
 */
public final class RecommendedWallpaperHandler extends ContentHandler {
    /**
     * Package-private, and used by the anonymous callbacks through the outer instance.
     */
    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Unlike the singleton handlers, every instance gets its own new ContentStore of type
     * wallpaper_recommended.
     */
    public RecommendedWallpaperHandler() {
        super(new ContentStore<RecommendPaperData>() {
            @Override
            protected final String getType() {
                return "wallpaper_recommended";
            }
        });
    }

    /**
     * Marks the wallpaper id ready and notifies the recommend manager, then returns
     * markDownloadedById for the paper's name. Readiness is therefore keyed by wallpaper id, while
     * the stored content is keyed by name.
     */
    private boolean applyRecommended(RecommendPaperData paper) {
        String wallpaperId = paper.getWallpaper().getId();
    	ModuleProviders.getUIProvider().getRecommendManager().setReady(wallpaperId, true);
    	ModuleProviders.getUIProvider().getRecommendManager().notifyReady(wallpaperId);
        return markDownloadedById(paper.getName());
    }

    /**
     * Returns true only on the path where the card is already valid. When the card has to be
     * bound, it returns false even though applyRecommended may run later in onFinish. It also
     * returns false when no cached source exists.
     */
    @Override
    public final boolean markDownloaded(final Context context, AbstractContentData data) {
        boolean result = false;
        final RecommendPaperData paper = (RecommendPaperData) data;
        String wallpaperId = paper.getWallpaper().getId();
        this.logger.info("paper_id = {}", wallpaperId);
        ResourceData wallpaper = ModuleProviders.getDatabaseProvider().getCardDao().findByKey(wallpaperId);
        // A missing card record, or a state other than "1", removes the id from the recommend
        // manager. The steps below still run and can mark the id ready again.
        if(wallpaper == null || !"1".equals(wallpaper.getState())){
            ModuleProviders.getUIProvider().getRecommendManager().remove(wallpaperId);
        }
        WallpaperSourceData local = ModuleProviders.getUIProvider().getCacheLookup().findPrimary(wallpaperId);
    	this.logger.info("wallpaperSourceData = {}", (local));
    	// With no cached source nothing is marked ready, and the paper stays out of getActive.
    	if (local == null) {
    		this.logger.info("wallpaperSourceData == null");
    	} else if (ModuleProviders.getPluginProvider().isCardValid(local)) {
    		result = applyRecommended(paper);
    	} else {
            // Only onFinish marks the paper ready. A download that throws or is cancelled leaves
            // it not ready, and every callback returns false.
            ModuleProviders.getPluginProvider().bindCard(local, new DownloadEventListener() {
                @Override
                public final boolean onStart(DownloadTask task) {
                    return false;
                }

                @Override
                public final void onSizeChanged(DownloadTask task, long start, long size) {
                    RecommendedWallpaperHandler.this.logger.info("plugin download begin");
                }

                @Override
                public final boolean onRun(DownloadTask task, long start, long size) {
                    return false;
                }

                @Override
                public final boolean onFinish(DownloadTask task) {
                    RecommendedWallpaperHandler.this.logger.info("plugin download finish");
                	// The result of applyRecommended is dropped here, because markDownloaded has
                	// already returned.
                	applyRecommended(paper);
                    return false;
                }

                @Override
				public final boolean onException(DownloadTask task, TaskException e) {
                    RecommendedWallpaperHandler.this.logger.wtf("plugin download exception");
					return false;
				}

				@Override
                public final boolean onCancel(DownloadTask task) {
                    return false;
                }
            });
    	}
        return result;
    }

    @Override
    public final boolean updateFromServer(final Context context) {
        boolean result = false;

        RecommendWallpaperProtocol request = new RecommendWallpaperProtocol();

        IProtocolCallBack callBack = new IProtocolCallBack() {
            @Override
            public final void handleSimpleData(SimpleData content) {
                // One try covers the whole loop. An exception on any item skips the remaining
                // items and processList, although cards saved before the exception stay saved.
                try {
                    RecommendWallpaperProtocol jsonData = (RecommendWallpaperProtocol) content;
                    List<RecommendPaperData> list = new ArrayList<RecommendPaperData>();
                    ResourceData wallpaper = null;
                    List<RecommendPaperData> contentList = jsonData.getList();
                    ResourceDao daoResource = ModuleProviders.getDatabaseProvider().getCardDao();
                    for (RecommendPaperData tempData : contentList) {
                        String wallpaperId = tempData.getWallpaper().getId();
                        wallpaper = daoResource.findByKey(wallpaperId);
                        // Example: with recommendations A, B and C, A's card has favorite "1" and
                        // is skipped, B's name is found by findById and is skipped, and C is saved
                        // and queued. processList then receives only [C].
                        if(wallpaper!=null && "1".equals(wallpaper.getFavorite())){
                            RecommendedWallpaperHandler.this.logger.warn("WallpaperRecommendedContentHandler {} is favorite", wallpaperId);
                        } else if (RecommendedWallpaperHandler.this.findById(context, tempData.getName()) == null) {
                            list.add(tempData);
                            // Only new, non-favorite recommendations have their wallpaper record
                            // saved to the card DAO.
                            daoResource.save(tempData.getWallpaper());
                        } else {
                            RecommendedWallpaperHandler.this.logger.warn("WallpaperRecommendedContentHandler content {} has exist", tempData.getName());
                        }
                    }

                    // processList is called even when every item was skipped, in which case it
                    // gets an empty list.
                    RecommendedWallpaperHandler.this.processList(list);
                    RecommendedWallpaperHandler.this.logger.warn("WallpaperRecommendedContentHandler updateFromServer finish");
                } catch (Exception e) {
                    RecommendedWallpaperHandler.this.logger.error("", e);
                }
            }

            @Override
            public final void handleError(ProtocolErrorPackage errorPackage) {
                // Errors are only logged; nothing is stored or processed.
                RecommendedWallpaperHandler.this.logger.warn("WallpaperRecommendedContentHandler updateFromServer error");
            }
        };

        try {
            Object answer = ModuleProviders.getServerProvider().sendRequest(request, callBack);
            if (answer != null) {
                result = true;
            }
        } catch (Exception e) {
            // A failure inside sendRequest is logged and makes the method return false.
            logger.error("", e);
        }
        return result;
    }

    /**
     * Narrows the inherited list in place with iterator.remove, so that list must support removal.
     * Any paper whose wallpaper id is not reported ready is dropped.
     */
    @Override
    public final List<RecommendPaperData> getActive(Context context) {
        List<RecommendPaperData> list = super.getActive(context);
        Iterator<RecommendPaperData> it = list.iterator();
        while (it.hasNext()) {
            RecommendPaperData paper = it.next();
            String wallpaperId = paper.getWallpaper().getId();
            if (!ModuleProviders.getUIProvider().getRecommendManager().isReady(wallpaperId)) {
                it.remove();
            }
        }
        return list;
    }

	@Override
	protected final void onDownloaded(AbstractContentData data) {
		RecommendPaperData paper = (RecommendPaperData) data;
		IUaMap map = UaTracker.createUaMap().append(
				"id",
				paper.getWallpaper().getId());
		UaTracker.log(UaEvent.push_wallpaper_download_end, map);
	}

	@Override
	protected final void onPrepared(AbstractContentData data) {
		RecommendPaperData paper = (RecommendPaperData) data;
			IUaMap map = UaTracker.createUaMap().append(
					"id", paper.getWallpaper().getId());
			UaTracker.log(UaEvent.push_wallpaper_exist, map);
	}

    @Override
    protected final void onDownload(AbstractContentData content){
        RecommendPaperData paper = (RecommendPaperData) content;
        IUaMap map = UaTracker.createUaMap();
        map.append(
    				"id",
    				paper.getWallpaper().getId());
    			UaTracker.log(UaEvent.get_recommend_paper, map);
        
    }
    
    @Override
    protected final List createDownloadItems(AbstractContentData data) {
        RecommendPaperData paper = (RecommendPaperData) data;
        List list = new ArrayList(1);
        list.add(paper.getWallpaper().getThumbnail());
        list.add(paper.getWallpaper().getFile());
        return list;
    }
}
