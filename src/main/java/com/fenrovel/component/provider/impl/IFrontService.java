/*
 * Lists base URLs for one kind of server; FrontType has a single kind, download.
 */
package com.fenrovel.component.provider.impl;

/**
 * The front servers of one kind that the server module knows, as base URLs.
 */
public interface IFrontService {

	enum FrontType {
		download
	}

	String[] getUrls();
}
