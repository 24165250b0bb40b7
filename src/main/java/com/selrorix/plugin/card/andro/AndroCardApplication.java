/*
 * Card of type 1 that hands out one surface view backed by the engine field. Both onCreateView
 * overloads call onCreateEngine first and build the view only when none is held, so repeated calls
 * return the same view. onDestory drops the view, and the next onCreateView then builds a new one
 * on the same engine.
 */
package com.selrorix.plugin.card.andro;

import android.os.Bundle;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.plugin.card.impl.IView;
import com.selrorix.wallpaper.render.engine.AbstractEventApplication;
import com.selrorix.wallpaper.render.engine.SelrorixSurfaceView;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Card that shows a SelrorixSurfaceView drawn by one BitmapRenderEngine, which lives as long as the
 * card.
 */
public class AndroCardApplication extends AbstractEventApplication implements ICard {

    private SelrorixSurfaceView surfaceView;
    private Logger log = LoggerFactory.getLogger(AndroCardApplication.class);

    /**
     * Created together with the card, so the screen width is read once here. It is reused by every
     * view this card builds.
     */
    private final BitmapRenderEngine engine = new BitmapRenderEngine();

    @Override
    public int cardType() {
        return 1;
    }

    @Override
    public IView onCreateView() {
        onCreateEngine();
        // Only the first call, or the first after onDestory, creates the view and attaches the
        // engine to it.
        if (surfaceView == null) {
            surfaceView = new SelrorixSurfaceView(ModuleProviders.getContext());
            surfaceView.setRenderEngine(engine);
            log.warn("holder oncread");
        }
        return surfaceView;
    }

    @Override
    public IView onCreateView(Bundle bundle) {
        // The bundle is ignored, and the result is the same as the no-argument overload.
        return onCreateView();
    }

    @Override
    public IEngine onCreateEngine() {
        BitmapRenderEngine.activate();
        return engine;
    }

    @Override
    public void onDestory() {
        if (surfaceView != null) {
            surfaceView = null;
        }
        if (engine != null) {
            BitmapRenderEngine.deactivate();
        }
    }
}
