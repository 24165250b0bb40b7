/*
 * Requests recommended wallpapers; getList returns the answer's RecommendPaperData children in
 * order and skips children of other classes.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.RecommendPaperData;
import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;

import java.util.List;

/**
 * Asks the server for the wallpapers it recommends.
 */
public class RecommendWallpaperProtocol extends AbstractSimpleProtocol {

    public final List<RecommendPaperData> getList() {
        return getChildren(RecommendPaperData.class);
    }
}
