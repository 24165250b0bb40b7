/*
 * A FrameLayout that shows the plugin card's view and passes the chosen wallpaper id and attach
 * flag to the render engine. bindView picks the id and stores the attach flag, then triggerLoad
 * sends both to the render engine provider. Only when the container is not attached does
 * triggerLoad post a task that swaps in the current card's view. The card field remembers the card
 * shown last, so a repeated load with the same card adds nothing. onResume and onPause pass
 * lifecycle calls on to the current card's view.
 */
package com.fenrovel.livewallpaper.util;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.WallpaperSetting;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IView;

import panel.Logger;
import panel.LoggerFactory;
import panel.StringUtil;

public class WallpaperSetCardContainer extends FrameLayout {

	private Logger log = LoggerFactory.getLogger(WallpaperSetCardContainer.class);

	/**
	 * Set through setAttach or bindView and read by triggerLoad; while true, no card view is
	 * loaded into this container.
	 */
	private boolean attached;

	/**
	 * Card whose view this container holds. It is written only inside the posted task and compared
	 * there by identity.
	 */
	private ICard card;

	public WallpaperSetCardContainer(Context context) {
		super(context);
	}

	public WallpaperSetCardContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperSetCardContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null or empty currentId falls back to the stored wallpaper setting. Returns this
	 * container, so the caller can place it directly.
	 */
	public View bindView(boolean attached , String currentId) {
		setAttach(attached);
		triggerLoad(StringUtil.isEmpty(currentId) ? WallpaperSetting.getWallpaper() : currentId );
		return this;
	}

	public void setAttach(boolean attached) {
		this.attached = attached;
	}

	/**
	 * Reads the attached field, so setAttach (or bindView) must run first for the flag to reach
	 * the engine options.
	 */
	public void triggerLoad(String currentId) {
		log.info("=========  set currentId {} attach:{}", currentId , attached);
		ModuleProviders.getRenderEngineProvider().setEngineOptions(currentId, attached , false);
		if (!attached) {
			refreshWallpaperData(currentId);
		}
	}

	private void refreshWallpaperData(String currentId) {
		log.info("[refreshWallpaperData()]");
		// The view swap runs in a Runnable posted to TaskExecutor, not inline, so the container's
		// children change after this method returns.
		TaskExecutor.getInstance().post(
                new Runnable() {

                    @Override
                    public void run() {
                    	ICard current = ModuleProviders.getPluginProvider().getCard() ;
                    	// If the provider has no card, or the card is the one already shown,
                    	// nothing happens and the current content stays.
                    	if( current != null && current != card ){
                    		if( card != null ){
                    			// The old card's view goes before the new one is added. On the
                    			// first load card is null, so no existing children are removed.
                    			removeAllViews();
                    		}
                    		
                    		card = current;
                            Bundle bundle = new Bundle();

                            // The lockscreen provider prepares the card view before the card
                            // creates it, and this order is kept.
                            ModuleProviders.getLockscreenProvider().prepareCardView();
                            IView view = card.onCreateView(bundle);
                            View v = view.getView();
                            // A view can have only one parent, and addView throws
                            // IllegalStateException otherwise, so the card's view is first
                            // detached from any earlier parent.
                            ViewParent viewParent = v.getParent();
                            if (viewParent != null) {
                                ViewGroup parent = (ViewGroup) viewParent;
                                parent.removeView(v);
                            }

                            // The card fills the container in both directions.
                            addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            log.warn("add View {}" , v);
                    	}
                    }
                });
	}

	public void onResume() {
		// Looks up the card from the provider again rather than using the card field, and gets its
		// view through the no-argument onCreateView. A null card or view makes this a no-op.
		ICard card = ModuleProviders.getPluginProvider().getCard();
		if( card != null ) {
			IView view = card.onCreateView();
			if( view != null ) {
				view.resumeModule();
			}
		}
	}

	public void onPause() {
		// Mirrors onResume, pausing the current card's view module; a null card or view is
		// skipped.
		ICard card = ModuleProviders.getPluginProvider().getCard();
		if( card != null ) {
			IView view = card.onCreateView();
			if( view != null ) {
				view.pauseModule();
			}
		}

	}
}
