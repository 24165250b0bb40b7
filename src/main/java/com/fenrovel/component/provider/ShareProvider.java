/*
 * Shares content given as JSON, session and content strings, and returns share info as a Sentinel.
 */
package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.Sentinel;

public interface ShareProvider extends IModuleProvider {


    boolean shareContent(String json, String session, String content);

    Sentinel getShareInfo();
}
