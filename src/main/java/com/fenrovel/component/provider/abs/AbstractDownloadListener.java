/*
 * A no-op DownloadEventListener. Every boolean callback returns false and onSizeChanged does
 * nothing, so a subclass overrides only the events it cares about.
 */
package com.fenrovel.component.provider.abs;

import com.fenrovel.component.provider.impl.DownloadEventListener;
import com.fenrovel.component.provider.impl.DownloadTask;
import com.fenrovel.component.provider.tools.TaskException;

/**
 * A download listener that ignores every event; subclasses override the ones they need.
 */
public abstract class AbstractDownloadListener implements DownloadEventListener {

    @Override
    public boolean onStart(DownloadTask task) {
        // False is the default answer for every boolean event; a subclass that overrides a
        // callback chooses its own answer.
        return false;
    }

    @Override
    public boolean onRun(DownloadTask task, long total, long done) {
        return false;
    }

    @Override
    public boolean onCancel(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onFinish(DownloadTask task) {
        return false;
    }

    @Override
    public boolean onException(DownloadTask task, TaskException exception) {
        return false;
    }

    @Override
    public void onSizeChanged(DownloadTask task, long oldSize, long newSize) {
    }
}
