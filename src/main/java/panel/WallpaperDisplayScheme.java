/*
 * Supplies a fixed notification id, with the app name as title and the set-wallpaper prompt as
 * content, both read from resources through the caller's context.
 */
package panel;

import android.content.Context;

import com.selrorix.R;

/**
 * Shows the app's invitation to set its wallpaper.
 */
public class WallpaperDisplayScheme implements DisplayScheme {

    /**
     * The notification id, apart from the ids of pushed and local notifications.
     */
    static final String ID = "1357924680";

    /**
     * final, so a subclass cannot change the id the notification is posted under.
     */
    @Override
    public final String getId() {
        return ID;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    public final String getContent(Context context) {
        return context.getString(R.string.click_set_wallpaper);
    }
}
