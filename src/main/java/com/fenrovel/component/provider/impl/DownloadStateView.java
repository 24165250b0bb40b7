package com.fenrovel.component.provider.impl;

/**
 * Read-only state queries; DownloadTask extends this to add control methods.
 */
public abstract interface DownloadStateView {
	public abstract boolean isCancelled();

	public abstract boolean isRunning();

	public abstract boolean isPaused();
}
