/*
 * Declares a generic store for one AbstractContentData subtype, with each call taking an Android
 * Context: downloading, server refresh, lookup by content id, read marking, and listing all items
 * or only active ones.
 */
package com.fenrovel.component.provider.impl;

import android.content.Context;

import com.fenrovel.common.data.simple.local.AbstractContentData;

import java.util.List;

public abstract interface ContentRepository<T extends AbstractContentData> {
	public abstract void downloadAll(Context context, boolean wait);

	public abstract boolean markRead(Context context, String contentId);

	public abstract T findById(Context context, String contentId);

	public abstract List<T> getActive(Context context);

	public abstract List<T> getAll(Context context);

	public abstract boolean updateFromServer(Context context);
}
