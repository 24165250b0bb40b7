/*
 * Base activity that forwards its lifecycle and key events to an ActivityHost supplied by the
 * subclass. createDelegate runs once in onCreate, and if it returns null the activity keeps
 * default behaviour. The forwarded lifecycle callbacks run the superclass first and then the
 * delegate. Back and key-down reach the delegate first and fall through to the platform only when
 * it does not consume them. Key-up is reported to the delegate and then handled by the platform
 * anyway.
 */
package com.selrorix.plugin.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenrovel.planting.utils.SelrorixRootActivity;

import panel.ActivityHost;

public abstract class ModuleActivity extends SelrorixRootActivity {

    /**
     * Null until onCreate, and null for good if createDelegate returned null. Every forwarding
     * method checks for this.
     */
    private ActivityHost delegate;
    
    /**
     * Called once per activity instance, from onCreate after super.onCreate. Returning null is
     * allowed.
     */
    public abstract ActivityHost createDelegate();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is obtained after the superclass onCreate and then receives this activity
        // together with the saved state.
        delegate = createDelegate();
        if (delegate != null) {
            delegate.onCreate(savedInstanceState, this);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.onStop();
        }
    }
    
    @Override
    protected void onDestroy() {
        // The superclass is destroyed before the delegate is told.
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        if (delegate != null) {
            delegate.onRestart();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (delegate != null) {
            delegate.onNewIntent(intent);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
        }
    }
    

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (delegate != null) {
        }
    }
    

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (delegate != null) {
        }
    }
    

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (delegate != null) {
        }
    }
    
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (delegate != null) {
        }
    }
    
    @Override
    public void onBackPressed() {
        // The delegate consumes back when its onBackPressed returns true. Otherwise the default back
        // handling runs.
        if (delegate == null || !delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the delegate consumes the key code, the event is reported handled and the
        // superclass key-down handling is skipped.
        if (delegate == null || !delegate.dispatchKeyDown(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            // The delegate's result is ignored, and the superclass still handles every key-up.
            delegate.dispatchKeyUp(keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (delegate != null) {
        }
        return super.onKeyLongPress(keyCode, event);
    }
    
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (delegate != null) {
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }
    
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (delegate != null) {
        }
        return super.onKeyShortcut(keyCode, event);
    }
}
