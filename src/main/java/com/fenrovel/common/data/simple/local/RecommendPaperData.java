package com.fenrovel.common.data.simple.local;

/**
 * A wallpaper the server recommends.
 */
public class RecommendPaperData extends AbstractContentData {
}
