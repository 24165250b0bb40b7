package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

/**
 * A wallpaper resource the app knows of, by id.
 */
public class ResourceData extends DefaultSimpleData {

    public String getId() {
        return getValue("id");
    }
}
