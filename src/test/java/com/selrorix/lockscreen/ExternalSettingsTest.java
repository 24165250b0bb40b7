/*
 * Builds LockScreenExternalActivity twice with the lock.external action: once with uikey
 * SettingFragment, checking the fragment found under that tag along with its argument and
 * container, and once with another value, checking that the activity finishes.
 */
package com.selrorix.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.selrorix.R;
import com.selrorix.homepage.fragment.SettingFragment;
import com.selrorix.lockscreen.ui.LockScreenExternalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The panel's settings request opens SettingFragment in LockScreenExternalActivity; any
 * other uikey finishes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSettingsTest {

    @Test
    public void settingFragmentOpensOtherKeysFinish() {
        Intent settings = new Intent("android.intent.action.lock.external").putExtra("uikey", "SettingFragment");
        LockScreenExternalActivity activity =
                Robolectric.buildActivity(LockScreenExternalActivity.class, settings).setup().get();
        // The fragment is looked up under the same string that was passed as uikey.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SettingFragment");
        assertTrue(fragment instanceof SettingFragment);
        // The argument must be present and true; getBoolean returns false when the key is missing.
        assertTrue(fragment.getArguments().getBoolean("isLeaveSelrorixFlag"));
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.external_container_lock);
        assertNotNull(fragment.getView());
        // assertSame checks that the fragment's root view sits directly inside
        // external_container_lock, not just somewhere in the activity.
        assertSame(container, fragment.getView().getParent());
        // A recognised key keeps the activity open.
        assertFalse(activity.isFinishing());

        Intent other = new Intent("android.intent.action.lock.external").putExtra("uikey", "Other");
        // With any other uikey, here Other, the activity is already finishing by the end of setup.
        assertTrue(Robolectric.buildActivity(LockScreenExternalActivity.class, other).setup().get().isFinishing());
    }
}
