/*
 * Gives a card its plugin's identity, context and source directory. engineCallJava hands back the
 * app's answer directly as its return value.
 */
package com.selrorix.plugin.card.impl;

import android.content.Context;

import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

/**
 * A loaded card plugin as its card sees it: who it is and the way from its engine back into the
 * app.
 */
public interface IPlugin {

    String getPackageName();

    int getVersion();

    Context getContext();

    String getSourceDir();

    /**
     * Hands an engine event to the app and gives the engine the app's answer.
     */
    IAction engineCallJava(IActionMap actionMap);
}
