/*
 * Sends a plugin type and reads two things from the answer: the card plugins, gathered from
 * PluginEntry children named plugin_entry into a map keyed by plugin name, and the module plugin,
 * the first child named plugin.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.PluginEntry;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the server for plugin updates: the newest card plugins and, under "plugin", the newest
 * module plugin.
 */
public class PluginCheckRequest extends AbstractSimpleProtocol {

    public final void setType(String type) {
        setValue("type", type);
    }

    public final Map<String, PluginEntry> getPluginMap() {
        Map<String, PluginEntry> map = new LinkedHashMap<String, PluginEntry>();
        // Entries under other names, such as plugin or ext_plugin, are left out; a repeated plugin
        // name keeps the later entry at the first one's place in the map's order.
        for (PluginEntry entry : getChildren(PluginEntry.class)) {
            if ("plugin_entry".equals(entry.getDataName())) {
                map.put(entry.getPluginName(), entry);
            }
        }
        return map;
    }

    /**
     * The module plugin's newest entry, or null when the server names none.
     */
    public final PluginEntry getUpdateData() {
        SimpleData child = getChild("plugin");
        return child instanceof PluginEntry ? (PluginEntry) child : null;
    }
}
