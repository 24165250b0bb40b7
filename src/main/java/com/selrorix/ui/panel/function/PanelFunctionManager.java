/*
 * A singleton holding the application context. release turns the torch off through
 * FlashlightController and logs any exception instead of throwing, so callers need no error
 * handling.
 */
package com.selrorix.ui.panel.function;

import android.content.Context;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The panel's tool functions that hold hardware while in use; release frees them when the panel
 * closes or another app needs them, such as the camera.
 */
public final class PanelFunctionManager {

    private static Logger logger = LoggerFactory.getLogger(PanelFunctionManager.class);
    private static PanelFunctionManager instance;

    private final Context context;

    private PanelFunctionManager(Context context) {
        // The application context is kept so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PanelFunctionManager getInstance(Context context) {
        if (instance == null) {
            instance = new PanelFunctionManager(context);
        }
        return instance;
    }

    /**
     * Turns the torch off.
     */
    public void release() {
        try {
            FlashlightController.getInstance(context).turnOff();
        } catch (Exception e) {
            logger.error("", e);
        }
    }
}
