/*
 * Lists every usage event id that UaTracker can record.
 */
package com.fenrovel.component.stat;

/**
 * The usage events the app records; the constant's name is the event id.
 */
public enum UaEvent {
    /**
     * UaTracker.send passes event.name() as the id, so renaming or respelling a constant changes
     * the id that gets recorded. The names must stay exactly as written.
     */
    apk_download_end, apk_download_install, apk_download_start, clear_notification,
    click_notification, dev_download_speed, download_plugin, download_plugin_finish, get_notification,
    get_recommend_paper, get_task, get_task_image, in_preview, lockscreen_share_result,
    lockscreen_timing, lockscreen_unlock_type, offline_plugin_download, offline_plugin_download_end,
    panel_app_add_close, panel_app_add_confirm, panel_app_add_open, panel_app_add_select,
    panel_click_app, panel_click_clearBT, panel_click_news, panel_click_notice, panel_click_setting,
    panel_folder_business_click, panel_icon_business_click, panel_icon_business_click_failed,
    panel_icon_personalApp_click, panel_icon_tool_click, panel_open, panel_preclick_clearBT,
    panel_swiping_app, panel_swiping_notice, push_get_new_flashprops, push_wallpaper_download_end,
    push_wallpaper_exist, use_lockscreen
}
