/*
 * A wallpaper engine whose touches and commands all go through a TouchEventHandler built with it.
 * It reports itself active from onCreate until onDestroy. onCommand does not reach the superclass;
 * only handleCommand does.
 */
package com.fenrovel.livewallpaper;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper's engine: SelrorixWallpaperEngine, with its touches and commands handled by a
 * TouchEventHandler. It is active from its creation until it is destroyed.
 */
public class LiveWallpaperEngine extends SelrorixWallpaperEngine {

    private final TouchEventHandler touchEventHandler;
    /**
     * Read through isEngineActive, which LiveWallpaperModule uses to decide whether its surface is
     * ready.
     */
    private boolean active;

    public LiveWallpaperEngine(WallpaperService service) {
        super(service);
        this.touchEventHandler = new TouchEventHandler(this);
    }

    @Override
    public void onCreate(SurfaceHolder holder) {
        // Set before super.onCreate, so the engine already counts as active while the superclass
        // sets up.
        active = true;
        super.onCreate(holder);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so it already reads inactive while the superclass tears
        // down.
        active = false;
        super.onDestroy();
    }

    /**
     * Every touch goes through the handler alone, which hands it on to the card's engine.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        touchEventHandler.dispatchTouchEvent(event);
    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        // The handler's result is returned as the command's result; the superclass's onCommand
        // runs only if something calls handleCommand.
        return touchEventHandler.onCommandImpl(action, x, y, z, extras, resultRequested);
    }

    /**
     * The command as the platform's engine handles it, once the touch handler has seen it.
     */
    public Bundle handleCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    public boolean isEngineActive() {
        return active;
    }
}
