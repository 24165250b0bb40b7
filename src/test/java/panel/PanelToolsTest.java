/*
 * Drives the lock screen's tool grid by position. A back camera with a flash unit is registered
 * through Robolectric's shadows, and only a calculator app is installed. Positions 0 to 2 are
 * tapped, and the started intent or the toast is checked after each. Position 3 is tapped twice,
 * and after each tap the torch of camera 0 and the level of its icon's drawable are read.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The tool grid. Camera, clock and calculator start their apps, or say that
 * none is there; the flashlight turns the torch on and off and its icon follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelToolsTest {

    @Test
    public void toolsStartTheirAppsAndTheFlashlightFollowsTheTorch() throws Exception {
        // Camera 0 reports FLASH_INFO_AVAILABLE as true, so the flashlight has a torch to switch.
        CameraManager cameras = (CameraManager) ModuleProviders.getContext().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        // The tap at position 2 starts this package. Nothing is installed for position 1, which
        // shows the unsupported-feature toast instead.
        PanelFixture.installApp("com.android.calculator2", "Calculator");

        Activity activity = PanelFixture.lockScreen();
        View panel = activity.getWindow().getDecorView();
        PanelFixture.settle(panel);
        GridView tools = (GridView) panel.findViewById(R.id.panel_gridview);

        PanelFixture.tap(tools, 0);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        PanelFixture.tap(tools, 1);
        assertEquals(activity.getString(R.string.dont_support_this_feature), ShadowToast.getTextOfLatestToast());

        PanelFixture.tap(tools, 2);
        Intent calculator = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.android.calculator2", calculator.getComponent().getPackageName());

        // The icon is looked up before the taps. Its drawable's level is 1 while the torch is on
        // and 0 after it is turned off.
        ImageView flashlight = (ImageView) tools.getChildAt(3).findViewById(R.id.imageview);
        PanelFixture.tap(tools, 3);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(1, flashlight.getDrawable().getLevel());
        PanelFixture.tap(tools, 3);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(0, flashlight.getDrawable().getLevel());
    }
}
