/*
 * A single setter; EmptyProvider.getPreviewController returns null rather than an instance.
 */
package com.fenrovel.component.provider.impl;

/**
 * Takes the wallpaper the lock screen previews next.
 */
public interface PreviewController {

	void setPreviewId(String wallpaperId);
}
