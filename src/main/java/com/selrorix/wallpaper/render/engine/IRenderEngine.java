/*
 * Adds to IEngine the callbacks a wallpaper surface needs: creation, size change and destruction
 * of the surface, pause and resume, and the launcher's scroll offsets. Each takes the
 * SurfaceHolder to draw on.
 */
package com.selrorix.wallpaper.render.engine;

import android.view.SurfaceHolder;

import com.selrorix.plugin.card.impl.IEngine;

/**
 * An engine that draws onto a wallpaper surface: it follows the surface's life, the visibility of
 * the wallpaper and the home screen's scrolling.
 */
public interface IRenderEngine extends IEngine {

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);

    /**
     * Pause and resume take the holder so the engine can stop or restart drawing on that surface.
     */
    void pauseModule(SurfaceHolder holder);

    void resumeModule(SurfaceHolder holder);

    /**
     * The float offsets and steps are fractions of the whole scroll range; the last two are the
     * same position in pixels.
     */
    void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
            int yPixelOffset);
}
