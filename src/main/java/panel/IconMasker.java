/*
 * Clips panel icons to a shared mask shape. The mask resource is decoded once into a static bitmap
 * and reused. Each call draws the icon into a new bitmap and keeps only the pixels where the
 * scaled mask is opaque. applyMask is synchronized, so the lazy mask load and its reads are
 * serialized across threads.
 */
package panel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

public class IconMasker {

    private static Bitmap maskBitmap;
    private static Bitmap cachedBitmap;
    private static Logger logger = LoggerFactory.getLogger(IconMasker.class);

    public static synchronized Drawable applyMask(final Drawable d) {
        if (d != null) {
            // The drawable must be a BitmapDrawable; any other type fails this cast.
            Bitmap icon = ((BitmapDrawable) d).getBitmap();

            if (maskBitmap == null) {
                logger.warn("init");
                maskBitmap = BitmapFactory.decodeResource(ModuleProviders.getContext().getResources(), R.drawable.panel_icon_mask);
            }

            // The result takes the icon's size, and the mask is stretched to match, so icons of
            // any size come out masked at their own resolution.
            Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap mask = maskBitmap;
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            canvas.drawBitmap(icon, 0, 0, paint);
            // Keep only the icon pixels covered by the mask, scaled to the icon size
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // For example, a 96-pixel icon with a 192-pixel mask gives a scale of 0.5 on each
            // axis.
            float scaleWidth = (float) icon.getWidth() / mask.getWidth();
            float scaleHeight = (float) icon.getHeight() / mask.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            canvas.drawBitmap(mask, matrix, paint);
            paint.setXfermode(null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return new BitmapDrawable(result);
        }
       
        // A null drawable comes back unchanged, which lets callers pass the result of a failed
        // load straight through.
        return d;
    }

    public static void recycle() {
        logger.warn("recycle");
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
