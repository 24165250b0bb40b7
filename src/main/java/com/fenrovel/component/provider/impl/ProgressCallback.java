/*
 * Receives integer progress updates and a final completion call; ManagedListener extends it.
 */
package com.fenrovel.component.provider.impl;

public abstract interface ProgressCallback {
	public abstract void onProgress(int paramInt);

	public abstract void onComplete();
}
