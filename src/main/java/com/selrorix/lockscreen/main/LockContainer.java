/*
 * Inflates the lock screen layout once and maps each numeric position to the container that holds
 * it, so callers place views by position rather than by view id. setChild is the only path that
 * fills a slot, and it always clears the slot first. setCurlView and destroy work through the same
 * map.
 */
package com.selrorix.lockscreen.main;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorix.R;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The lock screen's root view (R.layout.lock_container) and its slots. Each position the
 * controller fills has its own container; a slot holds at most one child.
 */
public class LockContainer {

    private static Logger log = LoggerFactory.getLogger(LockContainer.class);

    /**
     * Position and container id of each slot, bottom to top.
     */
    private static final int[][] SLOTS = {
            {4, R.id.engine_container},
            {2, R.id.curlpage_container},
            {10, R.id.curlpage_else_container},
            {1, R.id.setting_container},
            {6, R.id.cash_slide},
            {9, R.id.password_container},
            {7, R.id.panel_container},
            {8, R.id.spotify_container},
    };

    /**
     * Must match the position SLOTS gives curlpage_else_container, because getContent and
     * setCurlView both read this slot.
     */
    private static final int CURL_POSITION = 10;

    private final ViewGroup rootView;
    private final SparseArray<ViewGroup> slots = new SparseArray<ViewGroup>();

    public LockContainer(Context context) {
        // Inflated with a null parent, so the root's own layout attributes are not applied.
        // Whoever attaches getRootView supplies them.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.lock_container, null);
        for (int[] slot : SLOTS) {
            slots.put(slot[0], (ViewGroup) rootView.findViewById(slot[1]));
        }
    }

    /**
     * Replaces the slot's child; a null child only empties the slot. A child still held by
     * another parent is taken from it first.
     */
    public final void setChild(int position, View child) {
        ViewGroup slot = slots.get(position);
        // An unknown position is logged and ignored, leaving every slot unchanged.
        if (slot == null) {
            log.wtf("no slot at position:{}", position);
            return;
        }
        slot.removeAllViews();
        if (child != null) {
            // A view may have only one parent, and adding it while it is still attached elsewhere
            // would throw, so it is detached first.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            slot.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    /**
     * The slot that holds the curl page.
     */
    public final View getContent() {
        return slots.get(CURL_POSITION);
    }

    /**
     * Puts the curl page back in its slot unless it is already there.
     */
    public final void setCurlView(View curlView) {
        // Comparing the view's parent with the slot skips a needless remove and re-add when the
        // curl page is already shown there. A null view leaves the slot as it is.
        if (curlView != null && curlView.getParent() != getContent()) {
            setChild(CURL_POSITION, curlView);
        }
    }

    /**
     * Empties every slot, so the children can be shown again elsewhere.
     */
    public final void destroy() {
        for (int i = 0; i < slots.size(); i++) {
            slots.valueAt(i).removeAllViews();
        }
    }
}
