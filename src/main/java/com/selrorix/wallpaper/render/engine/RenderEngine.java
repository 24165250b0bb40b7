/*
 * Abstract render engine that routes touches from the view to doTouchEvent and stores the action
 * array passed to loadData. Subclasses supply drawing, sound, the memory-saving mode and a pause
 * that can also silence audio.
 */
package com.selrorix.wallpaper.render.engine;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.selrorix.plugin.card.impl.action.IAction;

/**
 * Base of a card's render engine. A touch reaches doTouchEvent; the wallpaper data last loaded is
 * kept in sourceData.
 */
public abstract class RenderEngine implements IRenderEngine {

    /**
     * Holds the array that loadData was given, with no copy, so later changes to that array show
     * here; null until loadData runs.
     */
    protected IAction[] sourceData;

    /**
     * Overload of IRenderEngine's pauseModule; the flag says whether audio pauses along with
     * drawing.
     */
    public abstract void pauseModule(SurfaceHolder holder, boolean pauseAudio);

    public abstract void enableSound(boolean enable);

    public abstract boolean doTouchEvent(MotionEvent event);

    public abstract void enableMemorySavingMode(boolean isIntoSavingMode);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touched view is ignored; only the event reaches doTouchEvent.
        return doTouchEvent(event);
    }

    @Override
    public void loadData(IAction[] sourceData) {
        this.sourceData = sourceData;
    }
}
