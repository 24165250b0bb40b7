/*
 * Feature switches, each holding a ReleaseType that decides whether the feature is on. The type
 * starts from the declaration and can change at runtime. refreshFunctionStatus stores a flag in
 * FunctionPreferences and applies it, setCurrentReleaseType sets the shared threshold and
 * reapplies every stored flag, and enable or disable change only the value in memory. isEnable
 * treats close as off, release as on, and any other type as on when its ordinal reaches the
 * threshold. Enum constants are singletons, so these types are shared by the whole process.
 */
package com.fenrovel.util.function;

import com.fenrovel.component.perference.FunctionPreferences;
import com.fenrovel.component.provider.IStatusProvider.ReleaseType;

import java.util.Map;
import java.util.Set;

public enum Function {
    empty(ReleaseType.release, Author.nibaogang),
    dev_statistic(ReleaseType.close, Author.nibaogang),
    sdk(ReleaseType.close, Author.nibaogang),
    slide_touch(ReleaseType.close, Author.nibaogang),//手势滑动
    flash_edit_more_items(ReleaseType.close, Author.tianhao),
    static_wallpaper(ReleaseType.close, Author.tianhao),
    check_ui_thread(ReleaseType.close, Author.nibaogang),
	float_windows_stage_enable(ReleaseType.close,Author.bruce),
    error(ReleaseType.release, Author.nibaogang),//错误提示
    error_share(ReleaseType.stage, Author.zhangbo),//错误分享
    log(ReleaseType.stage, Author.nibaogang),
    bg_zoom(ReleaseType.stage, Author.tianhao),
    notification(ReleaseType.release, Author.lixin),//消息推送
    push_flash_props(ReleaseType.release, Author.lixin),
    flash_edit_tag(ReleaseType.release, Author.tianhao),
    edit_homebutton(ReleaseType.release, Author.zhangbo),
    top_layer_wallpaper(ReleaseType.stage, Author.caoyundeng),//叠加层墙纸效果
    home_edit_btn(ReleaseType.close, Author.tianhao),
    product_walkcount(ReleaseType.close, Author.caoyundeng),
    wallpaper_preview(ReleaseType.close, Author.zhangbo),
    android_control_fullscreen_in(ReleaseType.close, Author.caoyundeng),
    public_page_main(ReleaseType.release, Author.lixin),
    edit_show_guide_pager(ReleaseType.release, Author.tianhao),
    public_page_cache(ReleaseType.close, Author.lixin),
    camera_support(ReleaseType.close, Author.tianhao),
    setting_update_wallpaper(ReleaseType.stage, Author.zhangbo),//参数开关 设置中是否可以更新墙纸
    forbid_slide_drawer(ReleaseType.close, Author.zhangbo),//参数开关 是否屏蔽高级设置抽屉的滑出
    suspension_view_visible(ReleaseType.close, Author.lixin),
    wallpaper_update(ReleaseType.release, Author.xuliang),//墙纸更新
    suspend_to_edit(ReleaseType.close, Author.tianhao),//墙纸到Edit
    lock_screen_version(ReleaseType.close, Author.caoyundeng),
    shortcut(ReleaseType.close, Author.zhangbo),//生成快捷方式
    usa_test_url(ReleaseType.close, Author.lixin),
    real_keyguard(ReleaseType.close, Author.caoyundeng),
    lock_screen_panel(ReleaseType.close, Author.baien),//锁屏Panel
    start_lock_screen(ReleaseType.close, Author.liujianghui),//启动锁屏
    jump_wallpaper_preview(ReleaseType.close, Author.liujianghui),//点击性识别区跳转墙纸预览
    lock_screen_and_wallpaper_independent(ReleaseType.close, Author.caoyundeng),
    setting_page(ReleaseType.stage, Author.liuxinyao),//setting详情
    lock_daemon(ReleaseType.close, Author.beibei),//重启锁屏
    render_show_status(ReleaseType.stage, Author.caoyundeng),//渲染进程状态
    real_keyguard_call_phone_problem(ReleaseType.close, Author.caoyundeng),
    wallpaper_list_id_show(ReleaseType.stage, Author.liuxinyao),//各种列表ID展示
    show_cashslide(ReleaseType.close, Author.liuxinyao),//tabpage上CashSlide
    stage_push_convenience(ReleaseType.close, Author.liujianghui),//客户端推送快捷调用
    show_spotify(ReleaseType.close, Author.liuxinyao),
    curl_selrorix_store(ReleaseType.release, Author.liuxinyao),
    forbid_open_homepage(ReleaseType.close, Author.liujianghui),
    engine_default_unlock_prop(ReleaseType.release, Author.yaoyao),
    selrorix_homekey(ReleaseType.release, Author.sunqiang),
    network_controller_just_wifi(ReleaseType.close, Author.liujianghui),
    panel_bottom_gone(ReleaseType.close, Author.liuxinyao),
    setting_in_panel(ReleaseType.release, Author.beibei),
    push_social_info(ReleaseType.release, Author.beibei);

    /**
     * Not final: stored flags and the enable, disable and refresh methods overwrite it.
     */
    private ReleaseType releaseType;
    /**
     * Threshold for types other than release and close; it stays null until it is set or until
     * isEnable first needs it.
     */
    private static ReleaseType currentReleaseType = null;

    /**
     * The second argument is not kept, so it has no effect on behaviour.
     */
    private Function(ReleaseType type, Author person) {
        this.releaseType = type;
    }

    public static Function valueOfDefault(String name) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null; both cases fall back to empty.
        try {
            return Function.valueOf(name);
        } catch (Exception e) {
            return empty;
        }
    }

    public final void refreshFunctionStatus(boolean enable) {
        // Persisting first means the choice also survives a later setCurrentReleaseType, which
        // rebuilds types from the stored flags.
        FunctionPreferences.getInstance().setFunctionEnabled(this, enable);
        if (enable) {
            releaseType = ReleaseType.release;
        } else {
            releaseType = ReleaseType.close;
        }
    }

    public final boolean isEnable() {
        if (releaseType == ReleaseType.close) {
            return false;
        } else if (releaseType == ReleaseType.release) {
            return true;
        } else {
            // Once defaulted, the field is no longer null, so this threshold also holds for every
            // later call until setCurrentReleaseType replaces it.
            if (currentReleaseType == null) {
                currentReleaseType = ReleaseType.release;
            }
            // other types are enabled when not below the current release type
            return releaseType.ordinal() >= currentReleaseType.ordinal();
        }

    }

    public static void setCurrentReleaseType(ReleaseType type) {
        currentReleaseType = type;
        // Only constants with a stored entry are reset; the others keep their current type. A
        // stored key that names no constant maps to empty through valueOfDefault, so it sets
        // empty's type from empty's own stored flag.
        Map<String, ?> storedFunctions = FunctionPreferences.getInstance().getAll();
        Set<String> functionStrings = storedFunctions.keySet();
        for (String functionString : functionStrings) {
            Function function = Function.valueOfDefault(functionString);
            boolean isEnabled = FunctionPreferences.getInstance().isFunctionEnabled(function);
            if (isEnabled) {
                function.releaseType = ReleaseType.release;
            } else {
                function.releaseType = ReleaseType.close;
            }
        }
    }

    public final void enable() {
        // Only memory changes here; if a flag is stored for this constant, the next
        // setCurrentReleaseType replaces this value.
        releaseType = ReleaseType.release;
    }

    public final void disable() {
        releaseType = ReleaseType.close;
    }
}
