/*
 * The set of activity lifecycle and key callbacks a module implements to act as an activity. It
 * receives the real Activity in onCreate, and getActivity returns it afterwards.
 */
package panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The part of an activity that a module supplies. ModuleActivity forwards each of its callbacks to
 * the host method of the same meaning.
 */
public interface ActivityHost {

    Activity getActivity();

    /**
     * The activity is given here, so a host has none before onCreate.
     */
    void onCreate(Bundle savedInstanceState, Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Finishes the host as part of closing the activity.
     */
    void finishHost();

    void onNewIntent(Intent intent);

    /**
     * Returns true when the host consumed the back key.
     */
    boolean onBackPressed();

    /**
     * The key callbacks return true when the host handled the key.
     */
    boolean dispatchKeyDown(int keyCode);

    boolean dispatchKeyUp(int keyCode);

    boolean isActive();
}
