package com.fenrovel.common.data.simple.util;

/**
 * The element names data is written under, each with the class that reads it. A class listed under
 * several names is written under the first.
 */
public enum DATA_NAME {
    download_item("panel.DownloadItem"),
    background("panel.DownloadItem"),
    fallback("panel.DownloadItem"),
    plugin_data("panel.PluginData"),
    plugin_entry("com.fenrovel.common.data.simple.local.PluginEntry"),
    plugin("com.fenrovel.common.data.simple.local.PluginEntry"),
    ext_plugin("com.fenrovel.common.data.simple.local.PluginEntry"),
    wallpaper_source("com.fenrovel.common.data.simple.local.WallpaperSourceData"),
    user_account("com.fenrovel.common.data.simple.local.UserAccount"),
    content_record("com.fenrovel.common.data.simple.local.ContentRecord"),
    plugin_check("com.fenrovel.common.data.simple.protocol.PluginCheckRequest"),
    plugin_download("com.fenrovel.common.data.simple.protocol.PluginDownloadRequest"),
    user_bind("com.fenrovel.common.data.simple.protocol.SimpleUserBindProtocol"),
    user_bind_bean("com.fenrovel.common.data.simple.local.SimpleUserBindBean"),
    head_image("panel.DownloadItem");

    private final String c;

    private DATA_NAME(String c) {
        this.c = c;
    }

    /**
     * The name of the class that reads this element.
     */
    public final String getC() {
        return c;
    }

    /**
     * The element name a class is written under, or its simple name when none is listed.
     */
    public static String nameOf(Class<?> type) {
        for (DATA_NAME name : values()) {
            if (name.c.equals(type.getName())) {
                return name.name();
            }
        }
        return type.getSimpleName();
    }
}
