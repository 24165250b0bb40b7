/*
 * Flags wallpapers whose source id is listed and whose version is older than the listed minimum.
 * The table is filled in the constructor, so each instance carries its own copy of the same
 * entries.
 */
package com.fenrovel.util.function;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;

import java.util.HashMap;
import java.util.Map;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

public class WallpaperBlackList {
    private Map<String, String> versionMap;//版本号 Map
    private static WallpaperBlackList wallpaperBlackList;//单例
    private static Logger logger = LoggerFactory.getLogger(WallpaperBlackList.class);

    /**
     * Returns the held instance when one is set; otherwise a new list is built and returned
     * without being stored.
     */
    public static WallpaperBlackList getBlackList() {
        if (wallpaperBlackList == null) {
            return new WallpaperBlackList();
        }
        return wallpaperBlackList;
    }

    public WallpaperBlackList() {
        versionMap = new HashMap<String, String>();
        // Keys are wallpaper ids and values are minimum versions, all 1 here.
        versionMap.put("41", "1");
        versionMap.put("698", "1");
        versionMap.put("802", "1");
        versionMap.put("1619", "1");
        versionMap.put("448", "1");
        versionMap.put("439", "1");
        versionMap.put("718", "1");
        versionMap.put("783", "1");
        versionMap.put("760", "1");
        versionMap.put("659", "1");
        versionMap.put("504", "1");
        versionMap.put("1339", "1");
        versionMap.put("573", "1");
    }

    public boolean isInBlackList(WallpaperSourceData wallpaperSourceData) {
        // A null wallpaper is never blacklisted.
        return wallpaperSourceData != null ? isBelowListedVersion(wallpaperSourceData.getId(), wallpaperSourceData.getVersion()) : false;
    }

    // a wallpaper is blacklisted when its version is below the listed one
    private boolean isBelowListedVersion(String wallpaperSourceDataId, String wallpaperSourceDataVersion) {
        boolean isInBlackList = false;
        String listedVersion = versionMap.get(wallpaperSourceDataId);
        // Ids absent from the table are never blacklisted and are not logged.
        if (listedVersion == null) {
            isInBlackList = false;
        } else {
            logger.info("blacklsitversion = {} , wallpaperSourceDataVersion = {}", listedVersion, wallpaperSourceDataVersion);
            // Both strings go through StringUtil.parseInt with 0 as the second argument. For
            // example, id 41 at version 0 compares 0 < 1 and is blacklisted, while version 1 or
            // higher is not.
            isInBlackList = StringUtil.parseInt(wallpaperSourceDataVersion, 0) < StringUtil.parseInt(listedVersion, 0);
        }
        return isInBlackList;
    }
}
