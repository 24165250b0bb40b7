/*
 * Persists small status flags and a launcher list in the "pet_sys_status" preference file through
 * the inherited BasePreferences getters and setters. The flags cover whether the current wallpaper
 * was saved, whether the app was first installed on the SD card, first run and init done. The
 * launchers are kept as one string of package names joined by "|". Callers reach it through
 * getInstance, which delegates to BasePreferences.create.
 */
package com.fenrovel.component.perference;

import java.util.regex.Pattern;

public class PetSysStatusPreference extends BasePreferences {

    /**
     * 保存KEY
     */
    private static final String KEY_SAVED_CURRENTWALLPAPER = "saved_currentwallpaper";

    /**
     * 第一次安装到SD卡
     */
    private static final String KEY_FIRST_INSTALL_IN_SDCARD = "first_installed_in_sdcard";
    /**
     * launcher app 的包名
     */
    private static final String KEY_LEGAL_LAUNCHERS = "legal_launchers";
    /**
     * 第一次运行Key
     */
    private static final String KEY_IS_FIRSTRUN = "key_is_firstrun";
    /**
     * 记录初始化完成的标志Key
     */
    private static final String KEY_IS_HAD_INIT = "key_is_had_init";

    public PetSysStatusPreference() {
        super("pet_sys_status");
    }

    public static PetSysStatusPreference getInstance() {
        return create(PetSysStatusPreference.class);
    }

    public final boolean isWallpaperSaved() {
        return getBoolean(KEY_SAVED_CURRENTWALLPAPER, false);
    }

    public final void markWallpaperSaved() {
        putBoolean(KEY_SAVED_CURRENTWALLPAPER, true);
    }

    public final boolean isFirstInstalledInSdcard() {
        // Reads true while the key was never written, so hasFirstInstalledInSdcardSet is needed to
        // tell "never set" apart from a stored true.
        return getBoolean(KEY_FIRST_INSTALL_IN_SDCARD, true);
    }

    public final boolean hasFirstInstalledInSdcardSet(){
        return contains(KEY_FIRST_INSTALL_IN_SDCARD);
    }
    /**
     * 设置是否 第一次安装到SDCARD
     * @param bfirstInstalledInSdcard
     */
    public final void setFirstInstalledInSdcard(boolean bfirstInstalledInSdcard) {
        putBoolean(KEY_FIRST_INSTALL_IN_SDCARD, bfirstInstalledInSdcard);
    }

    public final String[] getLegalLaunchers() {
        String legalLaunchers = getString(KEY_LEGAL_LAUNCHERS, "");
        // Pattern.quote is required because a bare "|" is regex alternation and would split
        // between every character. For example, stored "a|b" yields ["a", "b"].
        String[] launchers = legalLaunchers.split(Pattern.quote("|"));
        return launchers;
    }

    /**
     * Puts the new package first and keeps the existing entries after it in order. For example,
     * stored "a|b" plus "c" writes "c|a|b", while adding "a" writes nothing.
     */
    public final void addLegalLauncher(String pkg) {
        String[] launchers = getLegalLaunchers();
        StringBuffer buffer = new StringBuffer(pkg);
        for (String launcher : launchers) {
            if (launcher.equals(pkg)) {
                // Leaves before putString is reached, so an already listed package is never stored
                // twice and the partly built buffer is dropped.
                return;
            }
            buffer.append("|").append(launcher);
        }
        putString(KEY_LEGAL_LAUNCHERS, buffer.toString());
    }

    /**
     * 清除第一次运行配置信息
     */
    public final void clearFirstRun(){
        putBoolean(KEY_IS_FIRSTRUN, false);
    }

    /**
     * 是否第一次执行
     */
    public final boolean isFirstRun(){
        // Stays true until clearFirstRun stores false.
        return this.getBoolean(KEY_IS_FIRSTRUN, true);
    }

    /**
     * 标记完成初始化
     */
    public final void markInitDone(){
        putBoolean(KEY_IS_HAD_INIT, true);
    }


}
