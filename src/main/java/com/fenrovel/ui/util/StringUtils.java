/*
 * isNotBlank is true for non-null strings that stay non-empty after trim.
 */
package com.fenrovel.ui.util;

public final class StringUtils
{
    public static boolean isNotBlank(final String s)
    {
        return s != null && !"".equals(s.trim());
    }
}
