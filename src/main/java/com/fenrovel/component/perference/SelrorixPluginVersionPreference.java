package com.fenrovel.component.perference;

public class SelrorixPluginVersionPreference extends BasePreferences {
    /**
     * Adds no accessors; "selrorix_plugin_version" is reached through inherited getters and setters.
     */
    public SelrorixPluginVersionPreference() {
        super("selrorix_plugin_version", true, true);
    }

    public static SelrorixPluginVersionPreference getInstance(){
        return BasePreferences.create(SelrorixPluginVersionPreference.class);
    }
}
