/*
 * Extends IAction so that a map can itself be a value in another map. put returns the map so calls
 * can be chained.
 */
package com.selrorix.plugin.card.impl.action;

/**
 * A message between a card's engine and the app: the event it belongs to, the action asked for and
 * named values.
 */
public interface IActionMap extends IAction {

    String getEvent();

    void setEvent(String event);

    String getAction();

    void setAction(String action);

    IActionMap put(String key, IAction value);

    IAction get(String key);

    /**
     * The text of the value under key, or dft when there is none.
     */
    String getString(String key, String dft);
}
