package com.fenrovel.component.wallpaper.protocol;

/**
 * The UI module's protocol helper; it holds nothing yet.
 */
public class ProtocolSupport {
}
