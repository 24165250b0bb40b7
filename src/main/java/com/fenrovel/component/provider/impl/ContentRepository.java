package com.fenrovel.component.provider.impl;

import android.content.Context;

import com.fenrovel.common.data.simple.local.AbstractContentData;

import java.util.List;

/**
 * Typed repository; T must extend AbstractContentData, and every call takes a Context.
 */
public abstract interface ContentRepository<T extends AbstractContentData> {
	public abstract void setEnabled(Context paramContext, boolean paramBoolean);

	public abstract boolean exists(Context paramContext, String paramString);

	public abstract T findByName(Context paramContext, String paramString);

	public abstract List<T> getActive(Context paramContext);

	public abstract List<T> getAll(Context paramContext);

	public abstract boolean isAvailable(Context paramContext);
}
