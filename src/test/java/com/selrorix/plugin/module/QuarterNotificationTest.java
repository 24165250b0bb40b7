/*
 * Builds a quarter notification through the module manager from a broadcast PendingIntent, a
 * title, a description and two bitmaps, and inflates its contentView into real views. It then
 * checks the texts, the title colour and the exact bitmaps shown, clicks the root layout, and
 * expects the broadcast to have been sent. NATIVE graphics mode makes bitmaps and drawables real,
 * so the shown bitmaps can be compared by identity.
 */
package com.selrorix.plugin.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quarter notification shows its title, description and
 * pictures, and a tap on it sends its PendingIntent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuarterNotificationTest {

    @Test
    public void theNotificationShowsItsContentAndATapSendsItsIntent() {
        Context context = ModuleProviders.getContext();
        Intent open = new Intent("com.selrorix.test.OPEN");
        // A broadcast PendingIntent lets the tap be seen as a recorded broadcast. FLAG_IMMUTABLE
        // is required for PendingIntents on newer Android API levels.
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        // The two bitmaps differ in size, and a null is passed between them, so each image slot is
        // checked against its own object.
        Bitmap left = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap background = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Notification notification = ModuleManager.getNotificationFactory().createNotification(tap, "New wallpaper", "Tap to see it", left, null, background);

        // RemoteViews.apply inflates the layout into real views under a FrameLayout parent.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        TextView title = (TextView) view.findViewById(R.id.title);
        assertEquals("New wallpaper", title.getText().toString());
        assertEquals("Tap to see it", ((TextView) view.findViewById(R.id.description)).getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        // assertSame requires the very Bitmap object passed in, not merely an equal one.
        assertSame(left, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image_left)).getDrawable()).getBitmap());
        assertSame(background, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image_background)).getDrawable()).getBitmap());

        view.findViewById(R.id.relativelayout).performClick();
        // get(0) takes the first broadcast, and nothing else is broadcast earlier in this test.
        assertEquals("com.selrorix.test.OPEN", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
