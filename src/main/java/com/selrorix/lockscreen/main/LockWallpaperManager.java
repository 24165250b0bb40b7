/*
 * Adapts the PluginInfo interface onto a WallpaperList store that holds local and recommended
 * wallpaper IDs, a current wallpaper and a current preview. The interface methods map onto store
 * operations: getId and getName read the current wallpaper and preview, getType and getPath read
 * the next and previous preview, and start and pause move a page forward or back. Every call that
 * changes the selection or the lists ends with updateIsSupportLockscreen, which pushes the current
 * preview ID to the preview controller and recomputes supportLockscreen. setId rebuilds both lists
 * from the wallpaper records. When the SD card is required but not mounted, it falls back to
 * resume, which keeps only the system wallpaper.
 */
package com.selrorix.lockscreen.main;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.util.function.Function;
import com.fenrovel.util.function.WallpaperSetting;

import java.util.ArrayList;
import java.util.List;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

public class LockWallpaperManager implements PluginInfo {
    /**
     * Lazily created by getInstance and then shared, so the store state is shared by every caller.
     */
    private static LockWallpaperManager instance;
    private PluginInfo.PluginObserver listener;
    private Logger log = LoggerFactory.getLogger(LockWallpaperManager.class);
    /**
     * Written only by updateIsSupportLockscreen, which sets it true only when a preview ID exists
     * and the plugin provider reports cards.
     */
    private boolean supportLockscreen = false;
    private WallpaperList store = new WallpaperList();

    private LockWallpaperManager() {
    }

    /**
     * Synchronized on the class, so two threads making the first call at the same time still
     * create only one instance.
     */
    public synchronized static PluginInfo getInstance() {
        if (instance == null) {
            instance = new LockWallpaperManager();
        }
        return instance;
    }

    /**
     * The engine_default_unlock_prop flag is only logged, so the outcome depends only on a
     * non-null preview ID and on hasCards. As a side effect, the preview controller is given the
     * current preview ID.
     */
    private void updateIsSupportLockscreen() {
        log.warn("[updateIsSupportLockscreen()] getCurPreviewID:{}", getName());

        if (getName() != null) {
            ModuleProviders.getUIProvider().getPreviewController().setPreviewId(getName());
            boolean isSupport = true;
            boolean isHandMadePaper = ModuleProviders.getPluginProvider().hasCards();
            log.warn("isSupport:{} Function:{} existEnginCard:{}", isSupport,
                    Function.engine_default_unlock_prop.isEnable(), isHandMadePaper);
            if (isSupport && isHandMadePaper) {
                supportLockscreen = true;
            } else {
                supportLockscreen = false;
            }
        } else {
            supportLockscreen = false;
        }

        log.warn("[updateIsSupportLockscreen()] isSupportLockscreen:{} ", supportLockscreen);
    }

    @Override
    public final boolean isLoaded() {
        boolean isLockEnable = ModuleProviders.getLockscreenProvider().isEnable();
        boolean isPreviewCurWallpaper = store.isPreviewingCurWallpaper();
        log.warn("isPreviewCurWallpaper:{} isLockEnable:{}", isPreviewCurWallpaper, isLockEnable);
        return isLockEnable && isPreviewCurWallpaper;
    }

    @Override
    public final int getCount() {
        if (store == null) {
            return 0;
        } else {
            return store.totalCount();
        }
    }

    @Override
    public final void reset() {
        // Resets the store to the system wallpaper, then recomputes support for the new preview.
        store.resetToSystemWallpaper();
        updateIsSupportLockscreen();
    }

    @Override
    public final void setName(String paperId) {
        log.warn("========= setCurWallpaperID paperId:{}", paperId);
        // This must run before the selection changes, because markPreviewApplied reads the current
        // preview ID, which should still be the one being left.
        if (store.isRecommendedPage()) {
            markPreviewApplied();
        }
        // Uses the same true flag that setId passes when it selects a wallpaper.
        store.selectWallpaperAndTrim(paperId, true);
        updateIsSupportLockscreen();
    }

    @Override
    public final void setListener(PluginInfo.PluginObserver listener) {
        this.listener = listener;
    }

    @Override
    public final String getType() {
        // Returns the next preview ID; isEnabled uses the same call to check whether that preview
        // is ready.
        return store.nextPreviewId();
    }

    @Override
    public final String getPath() {
        return store.prevPreviewId();
    }

    @Override
    public final String getId() {
        String curWallpaperId = store.currentWallpaperId();
        log.warn("[getCurWallpaperID] curWallpaperId " + curWallpaperId);
        return curWallpaperId;
    }

    @Override
    public final String getName() {
        String curPreviewID = store.currentPreviewId();
        log.warn("[getCurPreviewID] getCurPreviewID " + curPreviewID);
        return curPreviewID;
    }

    @Override
    public final void start() {
        // Moves the store one page forward, and pause moves it one page back; both then refresh
        // the support flag for the newly current preview.
        store.nextPage();
        updateIsSupportLockscreen();
    }

    @Override
    public final void pause() {
        store.prePage();
        updateIsSupportLockscreen();
    }

    @Override
    public final void resume() {
        // Rebuilds the store from scratch with only the system wallpaper as a local ID, then
        // selects it; setId ends here when the SD card is required but unmounted.
        store.clear();
        String wp = WallpaperSetting.getWallpaper();
        List<String> toAdd = new ArrayList<String>();
        toAdd.add(wp);
        store.setWallpaperIds(toAdd);
        store.addRecommendedIds(null, true);
        store.selectWallpaper(wp);
        updateIsSupportLockscreen();
    }

    /**
     * Appends the item with a linear scan, skipping null and "0". For example, [a, b] plus b stays
     * [a, b], and [a, b] plus c becomes [a, b, c].
     */
    private static void addIfAbsent(List<String> list, String item) {
        if (item == null || "0".equals(item)) {
            return;
        }
        boolean exists = false;
        for (String id : list) {
            if (item.equals(id)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            list.add(item);
        }
    }

    @Override
    public final int getState() {
        // A null list from the records is treated as empty, so the method then returns 0.
        List<String> recommendedList = ModuleProviders.getUIProvider().getWallpaperRecords().getRecommendedIds();
        if (recommendedList == null) {
            recommendedList = new ArrayList<String>();
        }

        for (String id : recommendedList) {
            log.warn("[updateWallpaperList()]  recommendedList:{} ", id);
        }

        store.addRecommendedIds(recommendedList, false);
        // Returns the number of IDs fetched from the records, not how many the store actually
        // kept.
        return recommendedList.size();
    }

    @Override
    public final void setId(String wallpaperId) {
        log.warn("[updateWallpaperList()] ProviderFactory.getStatusProvider().isSDCardMounted():{}",
                ModuleProviders.getStatusProvider().isSDCardMounted());
        if (wallpaperId == null) {
            wallpaperId = WallpaperSetting.getWallpaper();
        }

        // fall back to the system wallpaper when the SD card is required but not mounted
        boolean isUseSystemWP = false;
        if (ModuleProviders.getStatusProvider().isSDCardRequired()) {
            if (!ModuleProviders.getStatusProvider().isSDCardMounted()) {
                isUseSystemWP = true;
            }
        }
        if (!isUseSystemWP) {
            List<String> localList = ModuleProviders.getUIProvider().getWallpaperRecords().getLocalIds();
            if (localList == null) {
                localList = new ArrayList<String>();
            }
            for (String id : localList) {
                log.warn("[updateWallpaperList()]  localList:{} ", id);
            }
            log.warn("[updateWallpaperList()]  localList:============= ");

            addIfAbsent(localList, WallpaperSetting.getWallpaper());
            // The default ID is turned into a string; a default of 0 becomes "0", which
            // addIfAbsent skips, so the method returns early without changing the store.
            if (localList.size() == 0) {
                addIfAbsent(localList, "" + ModuleProviders.getStatusProvider().getDefaultWallpaperId());
                if (localList.size() == 0) {
                    log.wtf("localList.size() == 0");

                    return;
                }
            }

            for (String id : localList) {
                log.warn("[updateWallpaperList()]  localList:{} ", id);
            }
            log.warn("[updateWallpaperList()]  localList:============= ");

            List<String> recommendedList = ModuleProviders.getUIProvider().getWallpaperRecords().getRecommendedIds();
            if (recommendedList == null) {
                recommendedList = new ArrayList<String>();
            }
            for (String id : recommendedList) {
                log.warn("[updateWallpaperList()]  recommendedList:{} ", id);
            }
            // drop duplicates between the two lists, keeping the selected wallpaper in the local list
            for (int i = 0; i < recommendedList.size(); i++) {
                String id = recommendedList.get(i);
                for (int j = 0; j < localList.size(); j++) {
                    if (localList.get(j).equals(id)) {
                        if (localList.get(j).equals(wallpaperId)) {
                            recommendedList.remove(i);
                            i--;
                        } else {
                            localList.remove(j);
                        }
                        break;
                    }
                }
            }

            // Makes sure the selected ID is in the local list, so the selection below finds it
            // there.
            addIfAbsent(localList, wallpaperId);
            store.setWallpaperIds(localList);
            store.addRecommendedIds(recommendedList, true);

            log.warn("[updateWallpaperList] WallpaperSetting.wallpaperId:{}"
                    , wallpaperId);

            // This is reached only when the system wallpaper setting is null. It picks the first
            // local ID starting with "-", or else the first local ID.
            if (wallpaperId == null) {
                if (localList.size() > 0) {
                    for (String id : localList) {
                        if (id.startsWith("-")) {
                            wallpaperId = id;
                            break;
                        }
                    }
                    if (wallpaperId == null) {
                        wallpaperId = localList.get(0);
                    }
                } else {
                    log.wtf("[updateWallpaperList] localList size is 0");
                }
            }
            store.selectWallpaperAndTrim(wallpaperId, true);

            for (String id : localList) {
                log.warn("[updateWallpaperList()]  localList:{} ", id);
            }
            log.warn("[updateWallpaperList()]  curWallpaperId:{} curPreviewId:{}", getId(),
                    getName());

            // Runs after the selection so that support, the read mark (stop) and the applied mark
            // all use the new preview ID.
            updateIsSupportLockscreen();
            stop();
            markPreviewApplied();
        } else {
            log.wtf("isSDCardMounted");
            resume();
            return;
        }
    }

    @Override
    public final int getPriority() {
        // Reports the store's current index through the priority accessor.
        return store.getCurIndex();
    }

    @Override
    public final void stop() {
        // Marks the current preview as read in the wallpaper records; a null or empty ID is
        // skipped.
        String recommendedId = store.currentPreviewId();
        log.info("========= cur markReaded recommendedId:{}", recommendedId);
        if (!StringUtil.isEmpty(recommendedId)) {
            ModuleProviders.getUIProvider().getWallpaperRecords().markRead(recommendedId);
        }
    }

    private void markPreviewApplied() {
        // Marks the preview read in the store and applied in the records; an empty ID does
        // nothing.
        String recommendedId = store.currentPreviewId();
        log.info("========= cur markLike recommendedId:{}", recommendedId);
        if (!StringUtil.isEmpty(recommendedId)) {
            store.markCurPreviewRead();
            log.info("========= cur markCurPreviewApplyed recommendedId:{}", recommendedId);
            ModuleProviders.getUIProvider().getWallpaperRecords().markApplied(recommendedId);
        }
    }

    @Override
    public final boolean isEnabled() {
        // Returns true when there is no next preview, or when the records show it as loaded or
        // cached, meaning there is nothing to wait for.
        String nextId = store.nextPreviewId();
        return nextId == null
                || ModuleProviders.getUIProvider().getWallpaperRecords().isLoaded(nextId)
                || ModuleProviders.getUIProvider().getWallpaperRecords().isCached(nextId);
    }

}
