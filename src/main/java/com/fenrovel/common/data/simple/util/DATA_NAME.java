/*
 * Maps element names to the full names of the classes that read them, and back: getClassName goes
 * from name to class, and nameOf goes from class to name by scanning the constants in declaration
 * order. Because the scan stops at the first match, the order of the constants decides the name a
 * class is written under, and reordering them changes what is sent.
 */
package com.fenrovel.common.data.simple.util;

/**
 * The element names data is written under, each with the class that reads it. A class listed under
 * several names is written under the first.
 */
public enum DATA_NAME {
    /**
     * First of the names mapped to panel.DownloadItem, so nameOf gives download_item for it;
     * background, fallback, image, thumb, avatar and the others are names it is only read under.
     */
    download_item("panel.DownloadItem"),
    background("panel.DownloadItem"),
    fallback("panel.DownloadItem"),
    plugin_data("panel.PluginData"),
    /**
     * Listed before plugin and ext_plugin, so a PluginEntry is written as plugin_entry; both
     * plugin requests also filter their entries on this name.
     */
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
    head_image("panel.DownloadItem"),
    notification_push("com.fenrovel.common.data.simple.protocol.NotificationProtocol"),
    notification("com.fenrovel.common.data.simple.local.NotificationData"),
    notification_resource("com.fenrovel.common.data.simple.local.NotificationResource"),
    flash_content("com.fenrovel.common.data.simple.protocol.FlashProtocol"),
    flash("com.fenrovel.common.data.simple.local.FlashData"),
    flash_item("com.fenrovel.common.data.simple.local.FlashItem"),
    image("panel.DownloadItem"),
    thumb("panel.DownloadItem"),
    received_comment("com.fenrovel.common.data.simple.protocol.ReceivedCommentProtocol"),
    private_message("com.fenrovel.common.data.simple.protocol.PrivateMessageProtocol"),
    whisper("com.fenrovel.common.data.simple.local.WhisperData"),
    /**
     * sender comes before receiver, so a WhisperUser is written under sender even when it was read
     * as receiver.
     */
    sender("com.fenrovel.common.data.simple.local.WhisperUser"),
    receiver("com.fenrovel.common.data.simple.local.WhisperUser"),
    avatar("panel.DownloadItem"),
    designer_works("com.fenrovel.common.data.simple.protocol.DesignerWorksProtocol"),
    designer_work("com.fenrovel.common.data.simple.local.DesignerWorksData"),
    recommend_wallpaper("com.fenrovel.common.data.simple.protocol.RecommendWallpaperProtocol"),
    recommend_paper("com.fenrovel.common.data.simple.local.RecommendPaperData"),
    wallpaper("com.fenrovel.common.data.simple.local.ResourceData"),
    thumbnail("panel.DownloadItem"),
    file("panel.DownloadItem"),
    panel_push("com.fenrovel.common.data.simple.protocol.PanelProtocol"),
    panel("com.fenrovel.common.data.simple.local.PanelData"),
    panel_operate("com.fenrovel.common.data.simple.protocol.PanelOperateProtocol"),
    cash_slide_push("com.fenrovel.common.data.simple.protocol.CashSlideProtocol"),
    cash_slide("com.fenrovel.common.data.simple.local.CashSlideData"),
    ua_data("com.fenrovel.common.data.simple.protocol.UaDataProtocol");

    /**
     * A full class name, compared with Class.getName in nameOf.
     */
    private final String className;

    private DATA_NAME(String className) {
        this.className = className;
    }

    /**
     * The name of the class that reads this element.
     */
    public final String getClassName() {
        return className;
    }

    /**
     * The element name a class is written under, or its simple name when none is listed.
     */
    public static String nameOf(Class<?> type) {
        for (DATA_NAME name : values()) {
            // Exact match on the full name; a subclass of a listed class does not match and falls
            // through to its simple name.
            if (name.className.equals(type.getName())) {
                return name.name();
            }
        }
        // For example, a plain DefaultSimpleData gets DefaultSimpleData, which is why
        // UaDataProtocol names its events itself.
        return type.getSimpleName();
    }
}
