/*
 * Tracks which page of the curl view is shown and drives LockWallpaperManager's list to match: a
 * forward flip calls start, a backward flip calls pause, and setPage resets the list and steps
 * forward again. needReturnWallpaper compares the previewed name with the current id, and when
 * they match the page counter falls back to 0. The page listener hears when a flip starts and when
 * it ends, with whether the render engine already has the shown wallpaper; the status listener
 * hears which state to show. The view calls do nothing until createView runs, and onDestroy drops
 * the view and the page listener.
 */
package com.selrorix.lockscreen.curlpage;

import android.content.Context;
import android.view.View;

import com.fenrovel.component.provider.CurlPageProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.PluginInfo;
import com.fenrovel.component.provider.impl.StatusListener;
import com.fenrovel.component.provider.impl.CurlListener;
import com.selrorix.lockscreen.main.LockWallpaperManager;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The curl page: a page over the lock screen that a swipe flips to the next or the previous
 * wallpaper of LockWallpaperManager's list. Page 0 is the current wallpaper; every other page
 * previews one. The status listener is told which wallpaper to show, the page listener when a
 * flip starts and ends.
 */
public class CurlPageModule extends AbstractModule implements CurlPageProvider {

    private static Logger log = LoggerFactory.getLogger(CurlPageModule.class);

    private CurlPageView view;
    private StatusListener statusListener;
    private CurlListener pageListener;
    /**
     * Read by CurlPageView on each touch-down; while false, swipes are not tracked.
     */
    private boolean touchEnabled = true;
    /**
     * When true, a forward flip skips the list's isEnabled check; IsolateManager sets it while the
     * lock screen module is disabled.
     */
    private boolean forceTurn;
    private boolean flipping;
    private boolean multiPage;
    /**
     * Pages moved forward from the current wallpaper; set back to 0 whenever the preview returns
     * to it.
     */
    private int page;
    /**
     * 0 means forward flips have no limit.
     */
    private int pageCount;

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.curlpage;
    }

    @Override
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        return IStatusProvider.PROCESS_TYPE.lockscreen;
    }

    private static PluginInfo wallpapers() {
        return LockWallpaperManager.getInstance();
    }

    @Override
    public View createView(Context context, boolean multiPage) {
        this.multiPage = multiPage;
        view = new CurlPageView(context, this);
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setCurlCallback(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setPageListener(CurlListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void flipForward() {
        flip(true);
    }

    @Override
    public void flipBackward() {
        flip(false);
    }

    /**
     * One page on or back when the list has another wallpaper. A page on waits until the next
     * wallpaper is on the device, unless turning is forced; a page count set limits how far
     * forward the pages go.
     */
    private void flip(boolean forward) {
        // A flip is refused when the list has fewer than two entries, when it goes forward while
        // the list is not enabled and turning is not forced, or when a limit is set and reached.
        // With pageCount 3 and page 3, a forward flip returns here while a backward flip still
        // runs.
        if (wallpapers().getCount() < 2 || (forward && !forceTurn && !wallpapers().isEnabled())
                || (forward && pageCount > 0 && page >= pageCount)) {
            log.info("flip refused forward:{} force:{} count:{}", forward, forceTurn, wallpapers().getCount());
            return;
        }
        // startFlip and stopFlip both run inside this one call, so the page listener hears the
        // start and the end before flip returns.
        startFlip();
        if (forward) {
            wallpapers().start();
            page++;
        } else {
            wallpapers().pause();
            page--;
        }
        // If moving the list left the preview on the current wallpaper, the counter is cleared, so
        // a backward flip from page 1 lands on 0.
        if (!needReturnWallpaper()) {
            page = 0;
        }
        log.info("flip forward:{} page:{} preview:{}", forward, page, wallpapers().getName());
        if (statusListener != null) {
            // onEnabled is sent on every flip, even one that ends on page 0, whereas setPage sends
            // onError with the id on page 0.
            statusListener.onEnabled();
        }
        stopFlip();
    }

    @Override
    public void startFlip() {
        flipping = true;
        if (pageListener != null) {
            pageListener.onCurlStart();
        }
    }

    /**
     * Tells the page listener whether the render engine already has the wallpaper now shown.
     */
    @Override
    public void stopFlip() {
        flipping = false;
        if (pageListener != null) {
            String shown = wallpapers().getName();
            // False when nothing is previewed, without asking the render engine.
            pageListener.onCurlEnd(shown != null && ModuleProviders.getRenderEngineProvider().isEngineLoaded(shown));
        }
        invalidateView();
    }

    @Override
    public boolean isFlipping() {
        return flipping;
    }

    /**
     * Page 0 goes back to the current wallpaper; a later page flips that many pages on from it.
     */
    @Override
    public void setPage(int target) {
        // Skipped when the page is already the target, except for a target of 0 while the preview
        // still differs from the current wallpaper, where the reset is forced.
        if (target == page && !(target == 0 && needReturnWallpaper())) {
            return;
        }
        wallpapers().reset();
        page = 0;
        // Steps forward from the reset list one start at a time; with one or no entries it stays
        // on page 0, so page can end below the target.
        for (int i = 0; i < target && wallpapers().getCount() > 1; i++) {
            wallpapers().start();
            page++;
        }
        if (statusListener != null) {
            if (page == 0) {
                // On page 0 the listener gets the current id through onError rather than
                // onEnabled.
                statusListener.onError(wallpapers().getId());
            } else {
                statusListener.onEnabled();
            }
        }
        invalidateView();
    }

    @Override
    public void returnCurWallpaper() {
        if (needReturnWallpaper()) {
            setPage(0);
        }
    }

    @Override
    public boolean needReturnWallpaper() {
        // A null name means there is no preview, so there is nothing to return from.
        String preview = wallpapers().getName();
        return preview != null && !preview.equals(wallpapers().getId());
    }

    /**
     * Loads the newly recommended ids into the list.
     */
    @Override
    public void notifyNewWallpaper() {
        // The value from getState is only logged before the view redraws.
        int added = wallpapers().getState();
        log.info("notifyNewWallpaper recommended:{}", added);
        invalidateView();
    }

    @Override
    public void enableTouch() {
        touchEnabled = true;
    }

    @Override
    public void disableTouch() {
        touchEnabled = false;
    }

    @Override
    public void setCurlTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    final boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Whether a page on turns even before the next wallpaper is on the device.
     */
    @Override
    public void setFlipEnabled(boolean forceTurn) {
        this.forceTurn = forceTurn;
    }

    @Override
    public boolean isFlipEnabled() {
        return forceTurn;
    }

    @Override
    public void setVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showCover() {
        if (view != null) {
            view.setCoverShown(true);
        }
    }

    @Override
    public void hideCover() {
        if (view != null) {
            view.setCoverShown(false);
        }
    }

    /**
     * How many pages forward a flip may go; 0 for no limit.
     */
    @Override
    public void setPageCount(int count) {
        pageCount = count;
    }

    @Override
    public void onResume() {
        invalidateView();
    }

    @Override
    public void onPause() {
        // A flip interrupted by a pause is ended without telling the page listener.
        flipping = false;
    }

    @Override
    public void onDestroy() {
        view = null;
        pageListener = null;
        flipping = false;
    }

    @Override
    public void onSDCardMounted() {
        reloadWallpapers();
    }

    @Override
    public void onSDCardRemoved() {
        reloadWallpapers();
    }

    /**
     * Builds the list again for the current wallpaper: with the SD card gone and needed, it holds
     * the system wallpaper only.
     */
    private void reloadWallpapers() {
        // The list's id is set to null and the page counter cleared before the view redraws.
        wallpapers().setId(null);
        page = 0;
        log.info("reloadWallpapers count:{} multiPage:{}", wallpapers().getCount(), multiPage);
        invalidateView();
    }

    private void invalidateView() {
        if (view != null) {
            // postInvalidate rather than invalidate, so this works when called off the main
            // thread.
            view.postInvalidate();
        }
    }
}
