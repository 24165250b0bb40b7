/*
 * Draws a filled triangle over the whole view in the panel handle's color, with its apex at the
 * top centre and its base along the bottom edge.
 */
package com.selrorix.ui.panel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.selrorix.R;

/**
 * Shown above the closed panel's handle while a new inform waits: an arrow pointing up at the
 * panel.
 */
public class InfromView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InfromView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.panel_handle));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current width and height on every draw, so it follows any
        // size change.
        Path arrow = new Path();
        arrow.moveTo(getWidth() / 2f, 0);
        arrow.lineTo(getWidth(), getHeight());
        arrow.lineTo(0, getHeight());
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
