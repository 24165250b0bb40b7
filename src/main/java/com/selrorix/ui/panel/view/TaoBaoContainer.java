/*
 * A plain frame layout with no behaviour of its own beyond FrameLayout's, used as its own view
 * type in layouts.
 */
package com.selrorix.ui.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel cell that holds the shop entry's view.
 */
public class TaoBaoContainer extends FrameLayout {

    public TaoBaoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
