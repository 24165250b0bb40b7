package com.fenrovel.common.data.simple.util;

import java.util.ArrayList;

/**
 * A list of data handed to a module in one call.
 */
public class DataList<T> extends ArrayList<T> {
}
