/*
 * A task that can be started and stopped, with a three-state status enum.
 */
package com.fenrovel.component.provider.impl;

public interface IDownloadTask {

	enum DownloadStatus {
		start, stop, finish;
	}

	void startTask();

	void stopTask();
}
