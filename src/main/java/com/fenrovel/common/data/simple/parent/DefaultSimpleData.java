/*
 * Holds one parsed element as an optional name, string values keyed by name and child elements,
 * all kept in the order they arrived. The typed data and protocol classes read their fields
 * through getValue and the class-filtered getChildren and getChild helpers. When no name was set,
 * getDataName asks DATA_NAME for the name listed for the runtime class, so a subclass is written
 * under its mapped name without setting one.
 */
package com.fenrovel.common.data.simple.parent;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.util.DATA_NAME;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps an element's values and children as they were read. The typed data classes extend it and
 * read their fields from here.
 */
public class DefaultSimpleData implements SimpleData {

    /**
     * Null until setDataName is called; while null, the name comes from the class.
     */
    private String dataName;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final List<SimpleData> children = new ArrayList<SimpleData>();

    @Override
    public String getDataName() {
        return dataName != null ? dataName : DATA_NAME.nameOf(getClass());
    }

    public final void setDataName(String dataName) {
        this.dataName = dataName;
    }

    @Override
    public final String getValue(String key) {
        return values.get(key);
    }

    @Override
    public final void setValue(String key, String value) {
        // A null value removes the key, so the map never holds null and getValue gives null both
        // for a key never set and for one cleared.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * The live map, not a copy: changes made through it change this element.
     */
    public final Map<String, String> getValues() {
        return values;
    }

    @Override
    public final List<SimpleData> getChildren() {
        return children;
    }

    @Override
    public final void addChild(SimpleData child) {
        children.add(child);
    }

    /**
     * The children of the given class, in their order.
     */
    @SuppressWarnings("unchecked")
    protected final <T extends SimpleData> List<T> getChildren(Class<T> type) {
        // A new list on each call; isInstance also matches subclasses, and that check means the
        // unchecked cast below cannot fail.
        List<T> result = new ArrayList<T>();
        for (SimpleData child : children) {
            if (type.isInstance(child)) {
                result.add((T) child);
            }
        }
        return result;
    }

    /**
     * The first child of the given class, or null.
     */
    protected final <T extends SimpleData> T getChild(Class<T> type) {
        List<T> list = getChildren(type);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The first child element with this name, or null.
     */
    protected final SimpleData getChild(String name) {
        for (SimpleData child : children) {
            if (name.equals(child.getDataName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getDataName() + values + (children.isEmpty() ? "" : children.toString());
    }
}
