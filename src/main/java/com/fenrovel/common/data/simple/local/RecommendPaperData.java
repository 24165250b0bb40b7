/*
 * Recommended wallpaper content record with the wallpaper itself held as a ResourceData child.
 */
package com.fenrovel.common.data.simple.local;

/**
 * A wallpaper the server recommends. It is stored and looked up under its id, which is also its
 * name.
 */
public class RecommendPaperData extends AbstractContentData {

    public final String getName() {
        // Name and id are the same value, so setId also renames the paper.
        return getId();
    }

    /**
     * The recommended wallpaper; an empty one when the server named none.
     */
    public final ResourceData getWallpaper() {
        ResourceData wallpaper = getChild(ResourceData.class);
        // A new empty ResourceData stands in for a missing child, so callers need no null check.
        return wallpaper != null ? wallpaper : new ResourceData();
    }
}
