/*
 * Draws nine points in a square view and turns a drag across them into a digit string.
 * onSizeChanged lays out the points, and onTouchEvent drives selection through select and reports
 * the pattern when the finger lifts. onDraw joins the chosen points in order and draws a trailing
 * line to the finger. The states array and the selected list always change together, in select and
 * reset.
 */
package com.fenrovel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.ui.util.GridPoint;
import com.fenrovel.ui.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern password entry on a 3x3 grid. The finger joins points; lifting it hands the pattern to
 * the listener as the joined points' numbers (0 to 8, row by row), e.g. "0124".
 */
public class LocusPassWordView extends View {

    /**
     * Told the pattern when the finger lifts.
     */
    public interface OnCompleteListener {
        void onComplete(String password);
    }

    /**
     * Milliseconds that resetWithDelay waits before clearing.
     */
    private static final int DONE_DELAY = 500;

    private final GridPoint[] points = new GridPoint[9];
    /**
     * One entry per point, indexed like points. A point is STATE_IDLE until touched, STATE_ACTIVE
     * once joined and STATE_DONE after the lift. Only idle points can be joined, so no point
     * repeats within one pattern.
     */
    private final int[] states = new int[9];
    private final List<GridPoint> selected = new ArrayList<GridPoint>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float touchX;
    private float touchY;
    /**
     * True from ACTION_DOWN until the lift or a reset, and moves or lifts outside that span are
     * ignored.
     */
    private boolean tracking;
    private OnCompleteListener listener;

    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public LocusPassWordView(Context context) {
        super(context);
        for (int i = 0; i < points.length; i++) {
            points[i] = new GridPoint();
            // Index i maps to column i % 3 and row i / 3, so 5 is column 2, row 1. ACTION_UP turns
            // a point back into its index with cellY * 3 + cellX.
            points[i].cellX = i % 3;
            points[i].cellY = i / 3;
        }
    }

    public void setCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * True when the pattern is the one kept in the user preferences.
     */
    public static boolean verifyPassword(String password) {
        return StringUtils.isNotBlank(password)
                && password.equals(UserInfoPreferences.getInstance().getPatternPassword());
    }

    /**
     * Clears the pattern after a short while, so the finished pattern stays in view a moment.
     */
    public void resetWithDelay() {
        // Removing the pending reset first leaves at most one queued, so calling twice does not
        // clear early.
        removeCallbacks(resetTask);
        postDelayed(resetTask, DONE_DELAY);
    }

    private void reset() {
        selected.clear();
        for (int i = 0; i < states.length; i++) {
            states[i] = GridPoint.STATE_IDLE;
        }
        tracking = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the screen width is used, and the view is always square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cell = Math.min(w, h) / 3f;
        // For example, a 300 px view gives cells of 100 px, points at 50, 150 and 250 on each
        // axis, and a radius of about 16.7 px.
        radius = cell / 6f;
        for (GridPoint point : points) {
            point.posX = cell * point.cellX + cell / 2f;
            point.posY = cell * point.cellY + cell / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending delayed reset and clears the last pattern, so an
                // old reset cannot wipe the new pattern mid-drag.
                removeCallbacks(resetTask);
                reset();
                tracking = true;
                select(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    select(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    StringBuilder password = new StringBuilder();
                    for (GridPoint point : selected) {
                        // The string follows the order the points were joined, so the top row and
                        // then the center gives "0124".
                        int index = point.cellY * 3 + point.cellX;
                        states[index] = GridPoint.STATE_DONE;
                        password.append(index);
                    }
                    // A touch that joined no point reports nothing.
                    if (!selected.isEmpty() && listener != null) {
                        listener.onComplete(password.toString());
                    }
                }
                break;
            default:
                break;
        }
        // Redraws on every event, ignored ones included, and returns true to claim the gesture so
        // the moves and the lift keep arriving.
        invalidate();
        return true;
    }

    private void select(float x, float y) {
        for (int i = 0; i < points.length; i++) {
            GridPoint point = points[i];
            float dx = x - point.posX;
            float dy = y - point.posY;
            // The hit area is twice the drawn radius, about 33 px in the 300 px example. Points
            // are scanned in index order, so if one event reaches two idle points, the lower index
            // is joined first.
            if (states[i] == GridPoint.STATE_IDLE && dx * dx + dy * dy <= radius * radius * 4) {
                states[i] = GridPoint.STATE_ACTIVE;
                selected.add(point);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(radius / 3f);
        paint.setColor(0xFF4FC3F7);
        // Joins each chosen point to the next in selection order, so a single point draws no line.
        for (int i = 1; i < selected.size(); i++) {
            GridPoint from = selected.get(i - 1);
            GridPoint to = selected.get(i);
            canvas.drawLine(from.posX, from.posY, to.posX, to.posY, paint);
        }
        if (tracking && !selected.isEmpty()) {
            GridPoint last = selected.get(selected.size() - 1);
            canvas.drawLine(last.posX, last.posY, touchX, touchY, paint);
        }
        for (int i = 0; i < points.length; i++) {
            // Joined and done points share one color, and only idle points are white.
            paint.setColor(states[i] == GridPoint.STATE_IDLE ? Color.WHITE : 0xFF4FC3F7);
            canvas.drawCircle(points[i].posX, points[i].posY, radius, paint);
        }
    }
}
