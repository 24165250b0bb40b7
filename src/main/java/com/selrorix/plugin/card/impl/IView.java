/*
 * Pairs a card's Android view with the resume and pause calls for its module.
 */
package com.selrorix.plugin.card.impl;

import android.view.View;

/**
 * The view a card shows, with the calls that pause and resume its drawing.
 */
public interface IView {

    View getView();

    void resumeModule();

    void pauseModule();
}
