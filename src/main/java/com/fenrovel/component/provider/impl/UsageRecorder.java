/*
 * Has start and stop calls and a record method that takes four strings.
 */
package com.fenrovel.component.provider.impl;

public abstract interface UsageRecorder {
	public abstract void start();

	public abstract void record(String paramString1, String paramString2,
			String paramString3, String paramString4);

	public abstract void stop();
}
