package com.fenrovel.component.provider;

import android.content.Context;
import android.view.View;

import com.fenrovel.component.provider.impl.BackgroundProvider;

public interface PanelProvider extends IModuleProvider {

    View createPanelView(Context context);

    void setPanelListener(BackgroundProvider popularProvider);

    void showPanel();

    boolean isPanelShown();

    void hidePanel();

    boolean isPanelLocked();

    void lockPanel();

    void unlockPanel();

    void openPanel();

    void closePanel();

    void setPanelEnabled(boolean enabled);

    void setPanelVisible(boolean visible);

    /**
     * Whether the card's engine may run while the panel is shown.
     */
    void setEngineEnabled(boolean enabled);
}
