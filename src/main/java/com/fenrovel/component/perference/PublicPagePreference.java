/*
 * Stores a root URL in "public_page_preferences". setRootUrl ignores empty input, so an empty call
 * keeps the URL already stored instead of clearing it.
 */
package com.fenrovel.component.perference;

import panel.StringUtil;

public class PublicPagePreference extends BasePreferences {

    protected static final String KEY_ROOT_URL = "key_root_url";

    public PublicPagePreference() {
        super("public_page_preferences", true, true);
    }

    public static PublicPagePreference getInstance() {
        return BasePreferences.create(PublicPagePreference.class);
    }

    public final void setRootUrl(String root_url) {
        if (!StringUtil.isEmpty(root_url)) {
            this.putString(KEY_ROOT_URL, root_url);
        }
    }

}
