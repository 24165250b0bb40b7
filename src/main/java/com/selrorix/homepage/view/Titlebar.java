/*
 * Builds its two children in the constructor, so they exist without any layout XML. setLeftTitle
 * fills both children and gives them one shared listener.
 */
package com.selrorix.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's title bar: on its left an icon and the title, both calling the same listener.
 */
public class Titlebar extends LinearLayout {

    private final ImageView leftIcon;
    private final TextView leftTitle;

    /**
     * Only this two-argument constructor exists, the one used when inflating from XML.
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftTitle = new TextView(context);
        addView(leftIcon);
        addView(leftTitle);
    }

    /**
     * iconId is a drawable resource id. Passing a null listener drops the listener from both
     * views.
     */
    public void setLeftTitle(int iconId, String title, View.OnClickListener listener) {
        leftIcon.setImageResource(iconId);
        leftTitle.setText(title);
        leftIcon.setOnClickListener(listener);
        leftTitle.setOnClickListener(listener);
    }
}
