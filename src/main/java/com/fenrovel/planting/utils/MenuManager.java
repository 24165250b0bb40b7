/*
 * A singleton that holds the options-menu icons and click listeners in two lists that match by
 * index, and collects the menu items made from them. onMenuPrepared trims the collected items so
 * only those of the latest menu remain.
 */
package com.fenrovel.planting.utils;

import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The options-menu entries the app's fragments show: an icon and a click listener each, at the same
 * index, and the menu items made from them.
 */
public final class MenuManager {

    private static final Logger log = LoggerFactory.getLogger(MenuManager.class);
    private static final MenuManager instance = new MenuManager();

    /**
     * Callers fill this list and the listener list through the getters; entry i of each belongs to
     * the same menu entry.
     */
    private final List<Integer> icons = new ArrayList<Integer>();
    private final List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
    private final List<MenuItem> menuItems = new ArrayList<MenuItem>();

    private MenuManager() {
    }

    public static MenuManager getInstance() {
        return instance;
    }

    public List<Integer> getIcons() {
        return icons;
    }

    public List<View.OnClickListener> getClickListeners() {
        return clickListeners;
    }

    public void addMenuItem(MenuItem item) {
        menuItems.add(item);
    }

    /**
     * Called once a menu has got its items; the items of earlier menus are dropped.
     */
    public void onMenuPrepared() {
        // The icon count is taken as the number of items the latest menu added.
        int count = icons.size();
        if (menuItems.size() > count) {
            // Example: with 3 icons and 5 items collected (2 from an earlier menu, 3 new), the
            // first 2 are removed and the last 3 stay. With 3 items or fewer, nothing is removed.
            menuItems.subList(0, menuItems.size() - count).clear();
        }
        log.info("menu prepared items:{}", menuItems.size());
    }
}
