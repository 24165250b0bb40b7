/*
 * A card supplies its type number, a view (built with or without a Bundle) and an engine. As an
 * IEvent, it can also pass engine events on.
 */
package com.selrorix.plugin.card.impl;

import android.os.Bundle;

/**
 * A card: the view and engine that show one kind of wallpaper. onCreate tells it the plugin it came
 * from.
 */
public interface ICard extends IEvent {

    void onCreate(IPlugin plugin);

    int cardType();

    IView onCreateView();

    IView onCreateView(Bundle bundle);

    IEngine onCreateEngine();

    void onDestory();
}
