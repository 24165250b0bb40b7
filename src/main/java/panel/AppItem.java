/*
 * Panel entry for an installed app. Its launch target is the operation string, which is used as a
 * package name, and its icon comes from the app's ApplicationInfo through a shared bitmap cache. A
 * click is logged first, and then AppLauncher starts the package's launcher activity; if that
 * fails, a not-installed toast is shown.
 */
package panel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IconCache;
import com.selrorix.R;

public final class AppItem extends PanelItem {

    /**
     * Stays null until setAppInfo is called; while it is null, getIcon falls back to the icon set
     * on the base item.
     */
    private ApplicationInfo appInfo;

    public AppItem(final Context context) {
        super(context);
    }

    @Override
    public final void launch() {
        IUaMap map = UaTracker.createUaMap();
        map.append("ua_action", "others");
        UaTracker.log(UaEvent.panel_icon_personalApp_click, map);

        // launchApp returns false both when the package is unknown and when it has no launcher
        // activity, and both cases show the same toast.
        if (!AppLauncher.launchApp(this.getContext(), this.getOperation())) {
            Toast.makeText(this.getContext(), this.getContext().getResources().getString(R.string.panel_apk_not_install), Toast.LENGTH_SHORT).show();
        }
    }

    public final void setAppInfo(final ApplicationInfo apk) {
        this.appInfo = apk;
    }

    @Override
    public final Drawable getIcon() {
        Drawable drawable;
        if (this.appInfo == null) {
            drawable = super.getIcon();
        } else {
            // Icons are cached by package name plus class name
            final String key = new StringBuilder(String.valueOf(this.appInfo.packageName)).append(this.appInfo.name).toString();
            Bitmap bitmap = IconCache.get(key);

            // A recycled cached bitmap counts as a miss and is reloaded. A loaded icon of any kind
            // is drawn into a bitmap, which is cached and shown.
            if (bitmap != null && !bitmap.isRecycled()) {
                drawable = new BitmapDrawable(bitmap);
            } else {
                // The icon is loaded through the module-wide context's PackageManager, not through
                // this item's own context.
                drawable = this.appInfo.loadIcon(ModuleProviders.getContext().getPackageManager());
                bitmap = toBitmap(drawable);
                IconCache.put(key, bitmap);
                drawable = new BitmapDrawable(bitmap);
            }
        }
        return drawable;
    }

    /**
     * A BitmapDrawable hands back its own bitmap, not a copy. Any other drawable is rendered at
     * its intrinsic size, with a floor of 1 pixel, so a drawable that reports -1 (such as a plain
     * color) still yields a 1x1 bitmap.
     */
    private static Bitmap toBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public final String getKey() {
        // The operation string doubles as the item key, so two app items for the same package
        // share a key.
        return this.getOperation();
    }
}
