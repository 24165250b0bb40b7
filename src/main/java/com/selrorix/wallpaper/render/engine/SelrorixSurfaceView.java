/*
 * Surface view that forwards its surface callbacks, touches and pause and resume calls to a
 * RenderEngine. It registers itself on its own holder, so the surface's life reaches the engine
 * without further setup. Until setRenderEngine is called every call is dropped and touches are not
 * consumed. The engine can be swapped at any time; the next event goes to the new one.
 */
package com.selrorix.wallpaper.render.engine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selrorix.plugin.card.impl.IView;

/**
 * A card's view: a surface whose life and touches go to its render engine.
 */
public class SelrorixSurfaceView extends SurfaceView implements IView, SurfaceHolder.Callback {

    /**
     * Null until setRenderEngine; every forwarding method checks for null first.
     */
    private RenderEngine renderEngine;

    public SelrorixSurfaceView(Context context) {
        super(context);
        // Registering as the holder's callback is what routes surfaceCreated, surfaceChanged and
        // surfaceDestroyed here.
        getHolder().addCallback(this);
    }

    /**
     * Setting an engine after the surface exists does not replay surfaceCreated to it.
     */
    public final void setRenderEngine(RenderEngine renderEngine) {
        this.renderEngine = renderEngine;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void resumeModule() {
        if (renderEngine != null) {
            renderEngine.resumeModule(getHolder());
        }
    }

    @Override
    public void pauseModule() {
        if (renderEngine != null) {
            renderEngine.pauseModule(getHolder());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no engine the touch is not consumed, so it goes on to the parent views.
        return renderEngine != null && renderEngine.onTouch(this, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderEngine != null) {
            renderEngine.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderEngine != null) {
            renderEngine.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (renderEngine != null) {
            renderEngine.surfaceDestroyed(holder);
        }
    }
}
