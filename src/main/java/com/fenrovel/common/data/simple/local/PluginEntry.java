/*
 * Plugin listing record: id, package name and version as text, with its file as a PluginData
 * child.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

import panel.PluginData;

/**
 * One plugin as the server lists it: id, package name, version and its file.
 */
public class PluginEntry extends DefaultSimpleData {

    public final String getId() {
        return getValue("id");
    }

    public final String getPluginName() {
        return getValue("plugin_name");
    }

    public final void setPluginName(String pluginName) {
        setValue("plugin_name", pluginName);
    }

    public final String getVersion() {
        return getValue("version");
    }

    public final PluginData getData() {
        // Whatever getChild returns is passed on as is; no empty object stands in for a missing
        // child, unlike the other getters that build one.
        return getChild(PluginData.class);
    }
}
