/*
 * Read-only view of a followed designer: id, name and works count, all as text.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.DefaultSimpleData;

/**
 * A designer the user follows, with how many works of theirs there are.
 */
public class DesignerWorksData extends DefaultSimpleData {

    public final String getId() {
        return getValue("id");
    }

    public final String getName() {
        return getValue("name");
    }

    public final String getNum() {
        return getValue("num");
    }

    public final boolean isEnabled() {
        // Only "0" disables; a missing value, "1" or any other text counts as enabled.
        return !"0".equals(getValue("enabled"));
    }
}
