/*
 * On creation, this short-lived activity tries to open the launcher entry point of the package
 * named by the UI module's getUiTitle. It shows a guide toast when the launch call returns and an
 * error toast when anything throws, then closes itself on every path.
 */
package com.fenrovel.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selrorix.R;
import com.selrorix.plugin.module.ModuleManager;

import panel.Logger;
import panel.LoggerFactory;

public class WallpaperInfoActivity extends Activity
{
    private Logger logger;

    public WallpaperInfoActivity()
    {
        this.logger = LoggerFactory.getLogger(WallpaperInfoActivity.class);
    }

    @Override
    @SuppressLint(value = { "ShowToast" })
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            final Intent launcherIntent = new Intent();
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.setAction(Intent.ACTION_MAIN);
            final String packageName = ModuleManager.getUiModule().getUiTitle();
            // A null name ends onCreate without any toast, but the finally block still closes the
            // activity.
            if (packageName == null)
            {
                this.logger.info("theme pkg is null");
                return;
            }
            launcherIntent.setPackage(packageName);
            this.startActivity(launcherIntent);
            Toast.makeText(this, R.string.theme_to_active_guide, 4000).show();
        }
        catch (Exception ex)
        {
            Toast.makeText(this, R.string.no_open_activity_toast, 4000).show();
            this.logger.verbose(ex);
        }
        finally
        {
            // This runs after the early return as well, so the activity does not stay open once
            // onCreate ends.
            this.finish();
        }
    }
}
