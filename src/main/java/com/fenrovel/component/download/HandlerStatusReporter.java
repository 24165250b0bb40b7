/*
 * Forwards each status event to the matching TaskInfo callback by posting a Runnable to the
 * handler. The callback then runs later on the handler's looper thread, and each notify method
 * returns at once. Events posted from one thread arrive in the order they were posted, because the
 * handler runs its queue in order. The parameters are final so that the posted Runnables can
 * capture them.
 */
package com.fenrovel.component.download;

import android.os.Handler;

import com.fenrovel.component.provider.tools.TaskException;

/**
 * Reports on the handler's thread, so a view hears its group's state on the thread that owns it.
 */
public class HandlerStatusReporter implements StatusReporter {

    private final Handler handler;

    public HandlerStatusReporter(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void notifyStarted(final TaskInfo info, final String groupId) {
        // If the handler's looper has already quit, post returns false and the event is dropped
        // without a callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.onStarted(groupId);
            }
        });
    }

    @Override
    public void notifyResumed(final TaskInfo info, final String groupId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.onResumed(groupId);
            }
        });
    }

    @Override
    public void notifyProgress(final TaskInfo info, final String groupId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.onProgress(groupId);
            }
        });
    }

    @Override
    public void notifyCompleted(final TaskInfo info, final String groupId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.onCompleted(groupId);
            }
        });
    }

    @Override
    public void notifyFailed(final TaskInfo info, final String groupId, final TaskException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                info.onFailed(groupId, error);
            }
        });
    }
}
