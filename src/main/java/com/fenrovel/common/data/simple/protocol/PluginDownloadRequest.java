/*
 * Sends a plugin type and turns the answer's plugin_entry children into a map from plugin name to
 * entry, in received order.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.PluginEntry;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the server for the plugins of a type; the answer lists each plugin's newest entry.
 */
public class PluginDownloadRequest extends AbstractSimpleProtocol {

    public final void setType(String type) {
        setValue("type", type);
    }

    /**
     * The listed plugins by package name.
     */
    public final Map<String, PluginEntry> getPluginMap() {
        Map<String, PluginEntry> map = new LinkedHashMap<String, PluginEntry>();
        for (PluginEntry entry : getChildren(PluginEntry.class)) {
            // Only children named plugin_entry count; if two share a plugin name, the later
            // replaces the earlier but keeps its place in the order.
            if ("plugin_entry".equals(entry.getDataName())) {
                map.put(entry.getPluginName(), entry);
            }
        }
        return map;
    }
}
