package com.selrorix.plugin.card.impl;

import android.content.Context;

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
     * Hands an engine event to the app.
     */
    void engineCallJava(IActionMap actionMap);
}
