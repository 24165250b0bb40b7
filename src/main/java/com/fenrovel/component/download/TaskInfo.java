/*
 * Gets a download group's stages by group id, so one view can follow several groups. A failure
 * also carries its error.
 */
package com.fenrovel.component.download;

import com.fenrovel.component.provider.tools.TaskException;

/**
 * The view that shows a download group's state; each call names the group.
 */
public interface TaskInfo {

    void onStarted(String groupId);

    void onResumed(String groupId);

    void onProgress(String groupId);

    void onCompleted(String groupId);

    void onFailed(String groupId, TaskException error);
}
