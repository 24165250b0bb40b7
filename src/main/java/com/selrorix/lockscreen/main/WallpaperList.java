/*
 * Keeps the owned wallpaper ids and a separate queue of recommended ids, and tracks the current
 * wallpaper (firstIndex) and the previewed position (curIndex). Preview positions form one
 * sequence. Positions below the owned count walk the owned ids in rotated order starting after the
 * current one, so the last such position is the current wallpaper. Higher positions index the
 * recommended queue. Selecting a wallpaper points curIndex at that last owned position, and
 * nextPage and prePage step through the sequence with wraparound.
 */
package com.selrorix.lockscreen.main;

import com.fenrovel.util.function.WallpaperSetting;

import java.util.ArrayList;
import java.util.List;

import panel.Logger;
import panel.LoggerFactory;

public class WallpaperList {
    private Logger log = LoggerFactory.getLogger(WallpaperList.class);
    private List<String> wallpaperIds = new ArrayList<>();
    private List<String> recommendedIds = new ArrayList<>();
    private int curIndex;
    private int firstIndex;       //当前壁纸在列表中的位置

    public final int totalCount() {
        return wallpaperIds.size() + recommendedIds.size();
    }

    public final String currentWallpaperId() {
        log.warn("getCurWallpaperId curIndex:{} firstIndex:{}",curIndex,firstIndex);
        return wallpaperIds.size() == 0 ? null : wallpaperIds.get(firstIndex);
    }

    public final String currentPreviewId() {
        log.warn("getCurPreviewId curIndex:{} firstIndex:{}",curIndex,firstIndex);
        return getWallpaperAt(curIndex);
    }

    public final String nextPreviewId() {
        return getWallpaperAt(curIndex + 1);                    // 一右循环
    }

    public final String prevPreviewId() {
        return getWallpaperAt(curIndex - 1);                    // 一左循环
    }

    public final int getCurIndex() {
        return curIndex;                                        //当前壁纸index
    }

    /**
     * An empty owned list counts as previewing the current wallpaper.
     */
    public final boolean isPreviewingCurWallpaper() {
        String curWallpaperId = currentWallpaperId();
        log.warn("[isPreviewCurWallpaper()] curWallpaperId:{} ", curWallpaperId);
        return curWallpaperId == null || curWallpaperId.equals(currentPreviewId());
    }

    private String getWallpaperAt(int index) {
        // Example: ids A, B, C with firstIndex 1 map position 0 to C, 1 to A and 2 to B, the
        // current one; with recommended R, position 3 gives R and 4 gives null.
        if (wallpaperIds.size() == 0 || index < 0)
            return null;
        else if (index < wallpaperIds.size())
            return wallpaperIds.get((firstIndex + index + 1) % wallpaperIds.size());
        else if (index < totalCount())
            return recommendedIds.get(index - wallpaperIds.size());     // 列表中推荐壁纸下标
        else
            return null;
    }



    /**
     * Both branches advance one step; the second wraps past the end and logs. Example: with
     * totalCount 4, curIndex 2 goes to 3 through the second branch, then 3 goes to 0.
     */
    public final void nextPage() {
        if (curIndex < totalCount() - 2) {
            curIndex++;
        } else {
            log.wtf("nextPage curIndex is overflow; curIndex:{}", curIndex);
            curIndex = (curIndex + 1) % totalCount();
        }
    }

    /**
     * Stepping back from 0 wraps to the last position, e.g. 3 for a total of 4.
     */
    public final void prePage() {
        if (curIndex > 0) {
            curIndex--;
        } else {
            log.wtf("prePage curIndex is overflow; curIndex:{}", curIndex);
            curIndex = curIndex - 1 + totalCount();
        }
    }

    /**
     * Selects the system's wallpaper id without trimming; when the id is absent the last owned id
     * becomes current.
     */
    public final void resetToSystemWallpaper() {
        String systemWallpaper = WallpaperSetting.getWallpaper();
        selectWallpaperAndTrim(systemWallpaper, false);
    }

    public final boolean isRecommendedPage() { return curIndex >= wallpaperIds.size();
    }

    /**
     * Moves the previewed recommended id to just after the current wallpaper. Example: ids A, B,
     * C, firstIndex 1, recommended R, S, curIndex 3 gives ids A, B, R, C and recommended S;
     * curIndex stays 3, which now maps to B.
     */
    public final void markCurPreviewRead() {
        log.wtf("markCurPreviewReaded curIndex:{} wallpaperIds.size:{}",curIndex,wallpaperIds.size());
        if (wallpaperIds.size() == 0)
            return;
        if (curIndex >= wallpaperIds.size() && curIndex < totalCount()) { // 如果是推荐壁纸页
            String curPreviewId = recommendedIds.remove(curIndex - wallpaperIds.size());        // 将壁纸id从推荐壁纸队列中移除
            wallpaperIds.add(firstIndex + 1, curPreviewId);                               // 添加到列表中
        } else {
            // 不是推荐壁纸页
            log.wtf("markCurPreviewReaded curPreview isn't recommended curIndex:{}", curIndex);
        }
    }

    /**
     * Trims to 50 ids. It removes the entry right after firstIndex, or index 0 when firstIndex is
     * last (firstIndex then moves down with its entry).
     */
    private void checkCapacity() {
        log.warn("checkCapcity firstIndex:{} wallpaperIds.size():{}",firstIndex,wallpaperIds.size());
        while (wallpaperIds.size() > 50) {
            if (firstIndex + 1 < wallpaperIds.size())
                wallpaperIds.remove(firstIndex + 1);
            else {
                wallpaperIds.remove(0);
                firstIndex--;
            }
        }
    }

    /**
     * A null list keeps the current ids; in both cases curIndex moves to the last owned position
     * (0 when empty), and firstIndex is left for selectWallpaper to set.
     */
    public final void setWallpaperIds(List<String> wallpaperIds) {
        if (wallpaperIds != null) {
            this.wallpaperIds.clear();
            this.wallpaperIds.addAll(wallpaperIds);
        }
        curIndex = this.wallpaperIds.size() == 0 ? 0 : this.wallpaperIds.size() - 1;
    }

    /**
     * Filters the caller's list in place and keeps at most its first 20 ids. Example: owned A,
     * recommended R, new A, R, S: without load-more the list becomes S and the queue R, S; with
     * load-more it becomes R, S and replaces the queue.
     */
    public final void addRecommendedIds(List<String> newRecommendedIds, boolean isLoadMore) {
        if (newRecommendedIds != null) {
            for (int i = 0; i < newRecommendedIds.size(); i++) { // 遍历新的推荐壁纸id列表，去重
                String id = newRecommendedIds.get(i);            //  与壁纸列表Id做比较
                boolean removed = false;
                for (int j = 0; j < wallpaperIds.size(); j++) {
                    if (wallpaperIds.get(j).equals(id)) {
                        newRecommendedIds.remove(i);
                        i--;
                        removed = true;
                        break;
                    }
                }
                if(!removed && !isLoadMore) {
                    //  与推荐壁纸列表Id做比较
                    for (int j = 0; j < recommendedIds.size(); j++) {
                        if (recommendedIds.get(j).equals(id)) {
                            newRecommendedIds.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            // 最多获取20条推荐壁纸
            while (newRecommendedIds.size() > 20) {
                newRecommendedIds.remove(newRecommendedIds.size() - 1);
            }
        }

        if (isLoadMore) {
            recommendedIds.clear();
        }

        if (newRecommendedIds != null) {
            recommendedIds.addAll(newRecommendedIds);                               // 添加到推荐壁纸的即时队列中
        }
    }

    public final boolean selectWallpaper(String id) {
        return selectWallpaperAndTrim(id, false);
    }

    /**
     * Uses the first matching id as current, optionally trims to 50, and points curIndex at the
     * last owned position; returns whether the id was found.
     */
    public final boolean selectWallpaperAndTrim(String curWallpaperId, boolean isCheck) {
        int curWallpaperIndex = -1;

        if (wallpaperIds != null && curWallpaperId != null) {
            for (int i = 0; i < wallpaperIds.size(); i++) {
                if (wallpaperIds.get(i).equals(curWallpaperId)) {
                    curWallpaperIndex = i;
                    break;
                }
            }
        }
        if (curWallpaperIndex != -1) {
            log.warn("curWallpaperId is {}",curWallpaperIndex);
            this.firstIndex = curWallpaperIndex;                     //当前壁纸的位置
            if (isCheck)
                checkCapacity();
            curIndex = wallpaperIds.size() - 1;
            log.warn("setCurWallpaperId curIndex:{} firstIndex:{}",curIndex,firstIndex);
            return true;
        } else {
            // firstIndex 49 makes checkCapacity drop entries from index 50 on, e.g. 53 ids keep
            // the first 50 and end with firstIndex and curIndex at 49; with no ids both become -1
            // and the getters return null.
            firstIndex = 49;
            if (isCheck)
                checkCapacity();
            firstIndex = wallpaperIds.size() - 1;
            curIndex = firstIndex;
            log.wtf("WallpaperList doesn't contain curWallpaperId wallpaperIds.size:{} recommendedIds.size:{}", wallpaperIds.size(), recommendedIds.size());
            return false;
        }
    }

    public final void clear() {
        wallpaperIds.clear();
        recommendedIds.clear();
    }
}
