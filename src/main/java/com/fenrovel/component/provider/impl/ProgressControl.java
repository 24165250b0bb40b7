/*
 * Controls a progress display through an integer value and a visibility switch.
 */
package com.fenrovel.component.provider.impl;

public abstract interface ProgressControl {
	public abstract void setProgress(int progress);

	public abstract void setVisible(boolean visible);
}
