/*
 * Keeps push-related settings in the "push_message" file: a downloading flag, the push interval, a
 * wallpaper recommendation switch, a notification result flag and two "has new" flags.
 */
package com.fenrovel.component.perference;

public class PushMessagePreference extends BasePreferences {

    /**
     * 1000*60*60 is computed as an int (3,600,000), then times 6L gives 21,600,000 ms, which is 6
     * hours.
     */
    private long defaultPushFrequency = 1000 * 60 * 60 * 6L;

    public PushMessagePreference() {
        super("push_message", true, true);
    }

    public static PushMessagePreference getInstance() {
        return BasePreferences.create(PushMessagePreference.class);
    }

    public final boolean isDownloading() {
        return getBoolean("is_downloading", false);
    }

    public final void setDownloading(boolean flag) {
        putBoolean("is_downloading", flag);
    }

    public final long getPushFrequency() {
        return this.getLong("get_push_frequency", defaultPushFrequency);
    }

    public final boolean setPushFrequency(long mills) {
        // The floor is 3,000,000 ms (50 minutes). A shorter value such as 60,000 is replaced by
        // the 6-hour default rather than refused, and the method returns true in both branches.
        if (3000 * 1000L <= mills) {
            this.putLong("get_push_frequency", mills);
        } else {
            this.putLong("get_push_frequency", defaultPushFrequency);
        }
        return true;
    }

    /**
     * 壁纸推荐开关
     */
    public final void setWallpaperRecommendedEnabled(boolean b) {
        putBoolean("wallpaper_recommended_enabled", b);
    }

    public final boolean isWallpaperRecommendedEnabled() {
        // Recommendation stays on until it is switched off explicitly.
        return getBoolean("wallpaper_recommended_enabled", true);
    }

    public final void setNotificationPushDataResult(boolean b) {
        putBoolean("notification_push_data_result", b);
    }


    public final boolean isCashslideHasNew(){
        return getBoolean("is_cashslide_has_new", false);
    }

    public final void setPanelHasNew(boolean hasNew){
        putBoolean("is_panel_has_new", hasNew);
    }

    public final boolean isPanelHasNew(){
        return getBoolean("is_panel_has_new", false);
    }
}
