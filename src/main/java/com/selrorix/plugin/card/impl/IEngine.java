/*
 * The engine reports whether it handled a touch and takes its wallpaper data as an action array.
 * It gets answers either as a map with a success flag or as a plain array.
 */
package com.selrorix.plugin.card.impl;

import android.view.MotionEvent;
import android.view.View;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * A card's engine: it takes touches, the wallpaper data to show and the app's answers to its
 * events.
 */
public interface IEngine {

    boolean onTouch(View view, MotionEvent event);

    void loadData(IAction[] sourceData);

    void callback(IActionMap actionMap, boolean succ);

    void callback(IAction[] actions);
}
