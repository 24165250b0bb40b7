/*
 * Sets the number password to "2580", opens the lock screen with paper id "5", and asks the right
 * panel to show the number password view. Digits are typed by clicking the buttons whose text
 * matches each digit. After a wrong and a right attempt, the test checks the toast and the view's
 * visibility. The activity is then destroyed and reopened from its own intent, and the view must
 * show again.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.FeatureFlags;
import com.selrorix.R;
import com.selrorix.lockscreen.ui.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The number password view on the lock screen. A wrong password shows password_error and
 * keeps the view; the right one hides it. A lock screen opened again shows the view too.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    @Test
    public void rightPasswordHidesWrongOneKeeps() {
        // The password is stored before the lock screen opens, and the typed digits are judged
        // against it: "2581" wrong, "2580" right.
        UserInfoPreferences.getInstance().setNumberPassword("2580");
        ActivityController<LockScreenActivity> controller = LockScreenStarter.open("5");
        LockScreenActivity activity = controller.get();

        // Flags answers true to every question, and the view is asked for the numberPassword
        // model.
        ModuleProviders.getLockscreenProvider().getRightPanel()
                .showPasswordView(new Flags(), UserInfoPreferences.PasswordModel.numberPassword);
        // The view is read as the first child of password_container, so showPasswordView must have
        // put it there.
        View password = ((ViewGroup) activity.findViewById(R.id.password_container)).getChildAt(0);
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_number_password),
                ((TextView) password.findViewById(R.id.password_maintouch_title)).getText().toString());

        // "2581" differs from the stored password only in its last digit.
        type(password, "2581");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, password.getVisibility());

        // The toast record is cleared, so a null latest toast afterwards means the right password
        // raised no toast at all.
        ShadowToast.reset();
        type(password, "2580");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, password.getVisibility());

        // The first activity is taken fully down before the second opens from the same intent,
        // which still carries paper id "5".
        controller.pause().stop().destroy();
        activity = LockScreenStarter.open(activity.getIntent()).get();
        ModuleProviders.getLockscreenProvider().getRightPanel()
                .showPasswordView(new Flags(), UserInfoPreferences.PasswordModel.numberPassword);
        password = ((ViewGroup) activity.findViewById(R.id.password_container)).getChildAt(0);
        assertEquals(View.VISIBLE, password.getVisibility());
    }

    /**
     * Clicks only Buttons, so a label that shows the same digit is not clicked.
     */
    private static void type(View password, String digits) {
        List<View> keys = new ArrayList<View>();
        for (char digit : digits.toCharArray()) {
            // findViewsWithText appends to the list it is given and needs an ArrayList, hence the
            // cast on a list created as one.
            password.findViewsWithText((ArrayList<View>) keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            for (View key : keys) {
                if (key instanceof Button) {
                    key.performClick();
                }
            }
            // Clearing is needed because the list is appended to. Without it, typing "2580" would
            // click 2 again when typing 5, then 2 and 5 again when typing 8, and so on.
            keys.clear();
        }
    }

    /**
     * Reports every flag as true.
     */
    private static final class Flags implements FeatureFlags {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public boolean isLocked() {
            return true;
        }

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public boolean isSupported() {
            return true;
        }
    }
}
