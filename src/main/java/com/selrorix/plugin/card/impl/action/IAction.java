package com.selrorix.plugin.card.impl.action;

import android.os.Parcelable;

/**
 * One value passed between a card's engine and the app: a text, a flag or a map of further
 * actions.
 */
public interface IAction extends Parcelable {

    /**
     * The value as text; a map gives its action name.
     */
    String getString();
}
