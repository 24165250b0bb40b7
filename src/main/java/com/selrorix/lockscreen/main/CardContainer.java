/*
 * Hosts the plugin provider's current card view, sized to fill the container, and passes wallpaper
 * ids to the render engine together with the attached flag that bindView recorded. triggerLoad and
 * its preview forms share that flag: when attached, only the engine is told; otherwise the card is
 * also checked and swapped in a posted task. onResume and onPause forward to the current card's
 * view.
 */
package com.selrorix.lockscreen.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IView;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

/**
 * Shows the current card's view on the lock screen and has the render engine load the wallpaper
 * shown, or the one the curl page previews.
 */
public class CardContainer extends FrameLayout {

    private Logger log = LoggerFactory.getLogger(CardContainer.class);

    /**
     * Set only by bindView; it is false until then, so triggerLoad also refreshes the card.
     */
    private boolean attached;

    /**
     * The card whose view is shown. It is compared by identity, so the same card is not rebuilt.
     */
    private ICard card;

    public CardContainer(Context context) {
        super(context);
    }

    /**
     * An empty id falls back to the current wallpaper. Returns this container as the view.
     */
    public View bindView(boolean attached, String currentId) {
        this.attached = attached;
        triggerLoad(StringUtil.isEmpty(currentId) ? WallpaperSetting.getWallpaper() : currentId);
        return this;
    }

    /**
     * The render engine loads the wallpaper; the card's view is taken again only when the lock
     * screen is not attached to the live wallpaper.
     */
    public void triggerLoad(String currentId) {
        log.info("triggerLoad id:{} attach:{}", currentId, attached);
        ModuleProviders.getRenderEngineProvider().setEngineOptions(currentId, attached, false);
        if (!attached) {
            refreshCard();
        }
    }

    /**
     * Loads the wallpaper the curl page previews now.
     */
    public void triggerPreviewLoad() {
        triggerPreviewLoad(LockWallpaperManager.getInstance().getName());
    }

    /**
     * A null id loads nothing.
     */
    public void triggerPreviewLoad(String wallpaperId) {
        log.info("triggerPreviewLoad id:{}", wallpaperId);
        if (wallpaperId != null) {
            triggerLoad(wallpaperId);
        }
    }

    /**
     * On the main thread: shows the provider's current card when it is not the one shown.
     */
    private void refreshCard() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ICard current = ModuleProviders.getPluginProvider().getCard();
                // A null card or the card already shown leaves the views in place; only a
                // different card replaces all children.
                if (current != null && current != card) {
                    removeAllViews();
                    card = current;
                    // The lock screen provider is told before the card's view is made.
                    ModuleProviders.getLockscreenProvider().prepareCardView();
                    IView view = card.onCreateView(new Bundle());
                    View v = view.getView();
                    // A view that still has an old parent would make addView throw
                    // IllegalStateException, so it is detached first.
                    if (v.getParent() != null) {
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    log.warn("add card view {}", v);
                }
            }
        });
    }

    public void onResume() {
        IView view = currentView();
        if (view != null) {
            view.resumeModule();
        }
    }

    public void onPause() {
        IView view = currentView();
        if (view != null) {
            view.pauseModule();
        }
    }

    private IView currentView() {
        ICard current = ModuleProviders.getPluginProvider().getCard();
        // Calls the card's no-argument onCreateView each time rather than using the view that
        // refreshCard added.
        return current != null ? current.onCreateView() : null;
    }
}
