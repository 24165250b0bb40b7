/*
 * Passes each stage of a download group to a TaskInfo view. Every call names the view and the
 * group id, and a failure also carries its TaskException.
 */
package com.fenrovel.component.download;

import com.fenrovel.component.provider.tools.TaskException;

/**
 * Brings a download group's state to the view that shows it.
 */
public interface StatusReporter {

    void notifyStarted(TaskInfo info, String groupId);

    void notifyResumed(TaskInfo info, String groupId);

    void notifyProgress(TaskInfo info, String groupId);

    void notifyCompleted(TaskInfo info, String groupId);

    void notifyFailed(TaskInfo info, String groupId, TaskException error);
}
