/*
 * Describes how a wallpaper is shown: text values for id, version, type and update support, plus
 * named children for its card plugin, extension plugin, background and fallback picture, and any
 * number of plugin_entry children. Named lookups fall back to fresh empty objects;
 * getWallpaperData copies the values into a ResourceData.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import panel.DownloadItem;

/**
 * How a wallpaper is shown: its type, the card plugin and extension plugin it needs, further
 * plugins, and its background picture with a fallback. A missing plugin or picture reads as an
 * empty one.
 */
public class WallpaperSourceData extends DefaultSimpleData {

    public final String getId() {
        return getValue("id");
    }

    public final String getVersion() {
        return getValue("version");
    }

    /**
     * Whether the wallpaper's content can be updated while it is shown ("1").
     */
    public final boolean isSupportUpdate() {
        // Only the exact text "1" counts; a missing value, "0" or "true" all give false.
        return "1".equals(getValue("support_update"));
    }

    public final String getWallpaperType() {
        return getValue("wallpaper_type");
    }

    public final PluginEntry getPluginEntry() {
        return entry("plugin");
    }

    public final PluginEntry getExtEntry() {
        return entry("ext_plugin");
    }

    public final List<PluginEntry> getPluginList() {
        List<PluginEntry> list = new ArrayList<PluginEntry>();
        for (SimpleData child : getChildren()) {
            // Children are chosen by data name rather than class, so the "plugin" and "ext_plugin"
            // children are not included.
            if ("plugin_entry".equals(child.getDataName())) {
                list.add((PluginEntry) child);
            }
        }
        return list;
    }

    public final DownloadItem getBackgroundEntry() {
        return item("background");
    }

    public final DownloadItem getFallbackEntry() {
        return item("fallback");
    }

    /**
     * The wallpaper as a resource the app knows of: a new ResourceData with this wallpaper's values.
     */
    public final ResourceData getWallpaperData() {
        // A new object on every call, so changes made to it do not reach this wallpaper.
        ResourceData data = new ResourceData();
        // Only values are copied, not children, so the copy's getThumbnail and getFile read as
        // empty items.
        for (Map.Entry<String, String> value : getValues().entrySet()) {
            data.setValue(value.getKey(), value.getValue());
        }
        return data;
    }

    private PluginEntry entry(String name) {
        SimpleData child = getChild(name);
        // A missing child or one of another class gives a new PluginEntry that is not added to the
        // children, so these getters never return null.
        return child instanceof PluginEntry ? (PluginEntry) child : new PluginEntry();
    }

    private DownloadItem item(String name) {
        SimpleData child = getChild(name);
        return child instanceof DownloadItem ? (DownloadItem) child : new DownloadItem();
    }
}
