/*
 * Fills the user's "my paper" collection from ids the status provider keeps: first a single video
 * id, then a comma-separated id list. Each id is resolved through the UI provider's cache lookup.
 * Found entries are added, saved and recorded, and ids that are not found are logged and skipped.
 * Any exception ends the whole load and is only logged, so later ids are not processed.
 */
package com.fenrovel.planting.utils;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.component.provider.ModuleProviders;

import panel.Logger;
import panel.LoggerFactory;
import panel.MyPaperRecorder;
import panel.StringUtil;

class MyPaperLoader {

    private static Logger log = LoggerFactory.getLogger(MyPaperLoader.class);

    static void loadMyPapers() {
        try {
            // A missing or unparsable video id parses to 0, and only a positive id is added.
            int myVideoId = StringUtil.parseInt(ModuleProviders.getStatusProvider().getMyVideoId(), 0);
            if (myVideoId > 0) {
                addMyPaper(String.valueOf(myVideoId));
            }

            String wallpaperIds = ModuleProviders.getStatusProvider().getWallpaperMypaperIds();
            log.warn("loadMyPaperIds: " + wallpaperIds);
            if (StringUtil.isEmpty(wallpaperIds)) {
                return;
            }
            // Each piece is passed as it stands, with no trimming, so "12, 34" looks up "12" and "
            // 34".
            String[] ids = wallpaperIds.split(",");
            if (ids == null || ids.length <= 0) {
                return;
            }
            for (String id : ids) {
                addMyPaper(id);
            }
        } catch (Exception e) {
            log.error("", e);
        }
    }

    /**
     * Returns false and adds nothing when the cache has no entry for the id. Otherwise it adds the
     * paper with the false flag, saves it, and records it, in that order.
     */
    private static boolean addMyPaper(String wallpaperId) {
        WallpaperSourceData wallpaperSourceData = ModuleProviders.getUIProvider().getCacheLookup().findPrimary
                (wallpaperId);
        if (wallpaperSourceData == null) {
            log.warn("AssetsUtil WallpaperSourceData is null, id:" + wallpaperId);
            return false;
        }
        ModuleProviders.getUIProvider().getMyPaperManager().addPaper(wallpaperSourceData.getWallpaperData(), false);
        ModuleProviders.getUIProvider().getMyPaperManager().savePaper(wallpaperSourceData.getWallpaperData());
        MyPaperRecorder.record(wallpaperSourceData);
        log.warn("AssetsUtil addMyPaper success, id:" + wallpaperId);
        return true;
    }

}
