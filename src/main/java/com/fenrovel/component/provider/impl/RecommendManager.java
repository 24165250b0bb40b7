/*
 * Keeps a ready flag per wallpaper id: setReady writes it, isReady reads it, and notifyReady
 * announces it.
 */
package com.fenrovel.component.provider.impl;

/**
 * The recommended wallpapers and which of them are ready to show.
 */
public interface RecommendManager {

	void setReady(String wallpaperId, boolean ready);

	/**
	 * Tells whoever shows recommended wallpapers that this one became ready.
	 */
	void notifyReady(String wallpaperId);

	boolean isReady(String wallpaperId);

	/**
	 * Forgets the recommended wallpaper.
	 */
	void remove(String wallpaperId);
}
