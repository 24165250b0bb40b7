/*
 * Joins IRenderEngine with IModuleProvider and adds engine name and instance access, running and
 * loaded checks, stop, and boolean engine options.
 */
package com.fenrovel.component.provider;

import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.wallpaper.render.engine.IRenderEngine;

public interface RenderEngineProvider extends IModuleProvider, IRenderEngine {
	public String getEngineName();

	public IEngine getEngine();

	public boolean isEngineRunning();

	public void stopEngine();

	/**
	 * The two flags say whether the offset and the visibility changed for the card with that id.
	 */
	public void setEngineOptions(String cardId, boolean offsetChanged, boolean visibilityChanged);

	public boolean isEngineLoaded(String name);

	public void setEngineOption(String name, boolean value);

	/**
	 * While off, touches do not reach the card's engine.
	 */
	public void setTouchEnabled(boolean enabled);
}
