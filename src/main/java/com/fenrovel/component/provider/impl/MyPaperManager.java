/*
 * Takes ResourceData wallpapers through addPaper, which has a notify flag, or through savePaper.
 * EmptyProvider.getMyPaperManager returns null.
 */
package com.fenrovel.component.provider.impl;

import com.fenrovel.common.data.simple.local.ResourceData;

/**
 * The user's own wallpapers ("my papers").
 */
public interface MyPaperManager {

	void addPaper(ResourceData paper, boolean notify);

	void savePaper(ResourceData paper);
}
