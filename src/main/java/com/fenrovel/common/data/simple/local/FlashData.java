/*
 * Flash content whose props are its FlashItem children, selected by class from all the children.
 */
package com.fenrovel.common.data.simple.local;

import java.util.List;

/**
 * Flash content pushed by the server: props the lock screen's engine shows, each with its picture.
 */
public class FlashData extends AbstractContentData {

    public final List<FlashItem> getFlashList() {
        return getChildren(FlashItem.class);
    }
}
