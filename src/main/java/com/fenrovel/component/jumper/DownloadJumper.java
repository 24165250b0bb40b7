/*
 * Reports a download start to the user as a short toast. The text is "web_is_downloading" followed
 * by the file name taken from the url.
 */
package com.fenrovel.component.jumper;

import android.widget.Toast;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.Reporter;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.R;

/**
 * Tells the user that a download starts: a toast naming the file.
 */
public class DownloadJumper implements Reporter {

    /**
     * path is the file's server path, url its address, localPath where it is saved.
     */
    @Override
    public void report(String path, String url, String localPath) {
        // The name comes from url, not localPath. Example: a url ending in /game.apk gives "game".
        final String tip = ModuleProviders.getContext().getString(R.string.web_is_downloading) + " "
                + DownloadManagerJumper.getAppName(url);
        // The text is built here, but the toast is shown later from a Runnable posted to
        // TaskExecutor.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IntentUtil.makeToast(ModuleProviders.getContext(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
