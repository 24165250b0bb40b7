/*
 * Asks the UI provider for the download-paused dialog using the application context, which has no
 * activity to show it in. The provider therefore starts the alert module's activity. The test
 * takes the recorded intent, builds that activity from it, and inspects the newest dialog: its
 * message and the labels on both buttons. It then clicks the negative button and checks that the
 * callback got that button's code and that the alert activity finishes.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenrovel.component.alert.AlertActivity;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.selrorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The download-paused dialog, asked for outside any activity, shows its message
 * and buttons in the alert module's activity, and a tap on a button reaches the callback with that
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    @Test
    public void pausedDialogShowsAndReportsTheButton() {
        Application app = (Application) ModuleProviders.getContext();
        final List<String> calls = new ArrayList<String>();

        // onProgress records the button code. onComplete is recorded too, so an unexpected
        // dismissal would show up in the list.
        ModuleProviders.getUIProvider().showDownloadPausedDialog(new ProgressCallback() {
            @Override
            public void onProgress(int button) {
                calls.add("button " + button);
            }

            @Override
            public void onComplete() {
                calls.add("cancelled");
            }
        });
        // Robolectric only records the started activity. The test builds it itself from this
        // intent, and setup() runs it through create, start and resume so the dialog gets shown.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, started).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.download_tips_gprs), shadowOf(dialog).getMessage());
        // The positive button is labelled pause and the negative one resume. The click below uses
        // resume.
        assertEquals(app.getString(R.string.pause_download),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.resume_download),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, which includes the callback and the finish.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the button callback ran, with 4 for the negative button, and onComplete did not.
        assertEquals("[button 4]", calls.toString());
        assertTrue(activity.isFinishing());
    }
}
