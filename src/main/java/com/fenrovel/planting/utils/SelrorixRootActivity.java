/*
 * Base FragmentActivity that logs each lifecycle step and reports it to ModuleManager's suicide
 * module. Creation, resume, destruction and stop are passed on, with stop reported as
 * onActivityPaused. Suicide is disabled in onStart and enabled again in onPause, so it stays off
 * between those two calls. Each resume also reapplies the normal theme.
 */
package com.fenrovel.planting.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selrorix.R;
import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;

@SuppressLint("HandlerLeak")
public abstract class SelrorixRootActivity extends FragmentActivity {

    private Logger log = LoggerFactory.getLogger(SelrorixRootActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleManager.getSuicideModule().onActivityCreated(this);
        log.info("__root_onCreate(){}", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        log.info("__root_onStart(){}", this);
        ModuleManager.getSuicideModule().disableSuicide();
    }

    @Override
    protected void onResume() {
        log.info("__root_onResume(){}", this);
        super.onResume();
        ModuleManager.getSuicideModule().onActivityResumed(this);

        // Runs after super.onResume on every resume; views already inflated keep their theme, so
        // only views inflated later pick up R.style.normal.
        setTheme(R.style.normal);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        log.info("__root_onNewIntent(){}", this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        log.info("__root_onPause(){}", this);
        super.onPause();
        ModuleManager.getSuicideModule().enableSuicide();
    }

    @Override
    protected void onStop() {
        log.info("__root_onStop(){}", this);
        super.onStop();
        ModuleManager.getSuicideModule().onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        log.info("__root_onDestroy(){}", this);
        super.onDestroy();
        ModuleManager.getSuicideModule().onActivityDestroyed(this);
    }

}
