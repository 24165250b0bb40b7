/*
 * Callbacks for one DownloadTask. Each is passed the task, so one listener can serve several
 * downloads, and failures arrive as a TaskException in onException. EmptyProvider.bindCard accepts
 * a listener and never calls it.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.component.provider.tools.TaskException;

/**
 * Hears a download's progress. The boolean results are not used by the tasks that call them.
 */
public interface DownloadEventListener {

	boolean onStart(DownloadTask task);

	/**
	 * total and done are byte counts.
	 */
	boolean onRun(DownloadTask task, long total, long done);

	boolean onCancel(DownloadTask task);

	boolean onFinish(DownloadTask task);

	boolean onException(DownloadTask task, TaskException exception);

	void onSizeChanged(DownloadTask task, long oldSize, long newSize);
}
