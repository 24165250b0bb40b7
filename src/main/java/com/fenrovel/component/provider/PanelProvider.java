/*
 * Declares the panel module: createPanelView builds its view from a Context, destroyView drops it,
 * and a BackgroundProvider supplies the background. The rest hide, pause, resume, enable and flag
 * the panel and handle back presses.
 */
package com.fenrovel.component.provider;

import android.content.Context;
import android.view.View;

import com.fenrovel.component.provider.impl.BackgroundProvider;

public interface PanelProvider extends IModuleProvider {

    View createPanelView(Context context);

    void setBackgroundProvider(BackgroundProvider backgroundProvider);

    void destroyView();

    boolean handleBackPressed();

    void hidePanel();

    boolean isPanelOpen();

    void refreshBackground();

    void markPanelHasNew();

    void pausePanel();

    void resumePanel();

    void setPanelEnabled(boolean enabled);

    void notifyPanelNotificationChanged(boolean hasNew);

    /**
     * Whether the card's engine may run while the panel is shown.
     */
    void setEngineEnabled(boolean enabled);
}
