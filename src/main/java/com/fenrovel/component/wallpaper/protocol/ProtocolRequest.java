package com.fenrovel.component.wallpaper.protocol;

/**
 * The UI module's protocol request; it carries nothing yet.
 */
public class ProtocolRequest {
}
