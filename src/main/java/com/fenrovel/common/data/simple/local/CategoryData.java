/*
 * Plain key-value record with one field, the name, stored under the "name" key and read back
 * unchanged.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

/**
 * A downloaded category the app keeps, named by its url.
 */
public class CategoryData extends DefaultSimpleData {

    public final String getName() {
        return getValue("name");
    }

    public final void setName(String name) {
        setValue("name", name);
    }
}
