/*
 * Reports one event described by three strings: a path, a URL and a local path.
 */
package com.fenrovel.component.provider.impl;

public abstract interface Reporter {
	public abstract void report(String path, String url,
			String localPath);
}
