package com.fenrovel.component.perference;

public class SelrorixPluginPreference extends BasePreferences {
    /**
     * Adds no accessors; callers use the inherited getters and setters on "selrorix_plugin".
     */
    public SelrorixPluginPreference() {
        super("selrorix_plugin", true);
    }

    public static SelrorixPluginPreference getInstance(){
        return BasePreferences.create(SelrorixPluginPreference.class);
    }
}
