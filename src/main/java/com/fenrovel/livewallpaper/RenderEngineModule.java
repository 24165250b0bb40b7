/*
 * Routes a wallpaper surface and its events to the engine of whichever card shows the wallpaper.
 * setEngineOptions picks the card from the wallpaper's description and creates that card's engine.
 * The module remembers the last surface with its format and size, so each new engine is handed the
 * surface at once. stopEngine drops the engine but keeps the surface, so the next load draws
 * there. Methods that change the engine or surface are synchronized; forwarding methods read the
 * engine field once and call that engine.
 */
package com.fenrovel.livewallpaper;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.PluginProvider;
import com.fenrovel.component.provider.RenderEngineProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.CardPlugin;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.util.function.WallpaperXmlParser;
import com.selrorix.plugin.card.impl.ICard;
import com.selrorix.plugin.card.impl.IEngine;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.wallpaper.render.engine.IRenderEngine;
import com.selrorix.wallpaper.render.engine.RenderEngine;

import panel.DownloadItem;
import panel.Logger;
import panel.LoggerFactory;

/**
 * The render engine module: it hands the wallpaper's surface and its events to the engine of the
 * card that shows the current wallpaper, and loads a wallpaper into that engine by its id. The
 * engine gets the wallpaper's id and a map whose "background" is its picture; with no description
 * of the wallpaper, it gets nothing and shows its default picture.
 */
public class RenderEngineModule extends AbstractModule implements RenderEngineProvider {

    private final Logger log = LoggerFactory.getLogger(RenderEngineModule.class);

    /**
     * Null when no card was found or after stopEngine; every forwarding method checks for this.
     */
    private IEngine engine;
    /**
     * True only after a load that produced an engine. isEngineLoaded needs this as well as a
     * matching id.
     */
    private boolean loaded;
    private String wallpaperId;
    /**
     * Starts true; while it is false, onTouch reports every touch as not consumed.
     */
    private boolean touchEnabled = true;
    /**
     * The last surface seen, with its format and size below. These are the values a newly chosen
     * engine is given in useEngine; before any surfaceChanged they are 0.
     */
    private SurfaceHolder holder;
    private int format;
    private int width;
    private int height;

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.render_engine;
    }

    /**
     * Loads a wallpaper: the card its description names (the built-in card when none) gets it, and
     * that card's engine becomes the one the surface and its events go to.
     *
     * @param wallpaperId the wallpaper
     * @param reload load it even when the engine already shows it
     * @param save make it the current wallpaper
     */
    @Override
    public synchronized void setEngineOptions(String wallpaperId, boolean reload, boolean save) {
        log.info("setEngineOptions id:{} reload:{} save:{}", wallpaperId, reload, save);
        if (save) {
            // Saving happens before the reload check, so an already-shown wallpaper is still made
            // current.
            WallpaperSetting.setWallpaper(wallpaperId);
        }
        if (!reload && isEngineLoaded(wallpaperId)) {
            return;
        }
        WallpaperSourceData source = WallpaperXmlParser.getWallpaperSourceData(wallpaperId);
        PluginProvider plugins = ModuleProviders.getPluginProvider();
        // A description without a plugin name, or no description at all, falls back to the card
        // path for the wallpaper's type. With no description, getCardPath receives null.
        String cardName = source != null ? source.getPluginEntry().getPluginName() : null;
        if (cardName == null) {
            cardName = plugins.getCardPath(source != null ? source.getWallpaperType() : null);
        }
        ICard card = plugins.getCardByName(cardName, source != null ? source.getExtEntry().getPluginName() : null);
        // When no card is found, the engine becomes null and loaded stays false, so a later call
        // with the same id tries again.
        useEngine(card != null ? card.onCreateEngine() : null);
        this.wallpaperId = wallpaperId;
        this.loaded = engine != null;
        if (engine != null) {
            // With no description, the engine is given null data and shows its default picture.
            engine.loadData(source != null ? sourceActions(wallpaperId, source) : null);
        }
    }

    /**
     * The wallpaper's id, and its picture: the background once it is on this device, else the
     * fallback.
     */
    private static IAction[] sourceActions(String wallpaperId, WallpaperSourceData source) {
        DownloadItem picture = source.getBackgroundEntry();
        // Uses the background only once its file exists on the device; until then, the fallback
        // entry's path is used.
        if (!FileUtil.exists(picture.getSavePath())) {
            picture = source.getFallbackEntry();
        }
        IActionMap settings = ActionCreator.createActionMap();
        settings.put("background", ActionCreator.createStringAction(picture.getPath()));
        // Order matters to the engine: the id comes first, then the settings map.
        return new IAction[] {ActionCreator.createStringAction(wallpaperId), settings};
    }

    /**
     * A new engine takes over the surface the old one had.
     */
    private void useEngine(IEngine next) {
        // The same engine is not handed the surface a second time.
        if (next != engine) {
            engine = next;
            // Only engines that are IRenderEngine take a surface; other engines get none.
            if (holder != null && next instanceof IRenderEngine) {
                ((IRenderEngine) next).surfaceCreated(holder);
                ((IRenderEngine) next).surfaceChanged(holder, format, width, height);
            }
        }
    }

    @Override
    public synchronized boolean isEngineLoaded(String wallpaperId) {
        // TextUtils.equals treats two nulls as equal, so a null id matches a loaded null id.
        return loaded && TextUtils.equals(this.wallpaperId, wallpaperId);
    }

    @Override
    public String getEngineName() {
        // Names the plugin provider's current plugin, not the engine held here.
        CardPlugin plugin = ModuleProviders.getPluginProvider().getCurrentPlugin();
        return plugin != null ? plugin.getPackageName() : null;
    }

    @Override
    public IEngine getEngine() {
        return engine;
    }

    @Override
    public boolean isEngineRunning() {
        // Running means there is both an engine and a surface, whether or not a wallpaper is
        // loaded.
        return engine != null && holder != null;
    }

    /**
     * The engine gives up the surface and no wallpaper is loaded any more.
     */
    @Override
    public synchronized void stopEngine() {
        // The holder is left as it is, so the next engine chosen in useEngine takes the same
        // surface.
        if (holder != null && engine instanceof IRenderEngine) {
            ((IRenderEngine) engine).surfaceDestroyed(holder);
        }
        engine = null;
        // Clearing loaded makes the next setEngineOptions load even an id it showed before.
        loaded = false;
    }

    /**
     * The engine's two switches: "sound" and "memory_saving".
     */
    @Override
    public void setEngineOption(String name, boolean value) {
        // Only RenderEngine engines have these switches; any other name, or any other engine, is
        // ignored.
        if (engine instanceof RenderEngine) {
            if ("sound".equals(name)) {
                ((RenderEngine) engine).enableSound(value);
            } else if ("memory_saving".equals(name)) {
                ((RenderEngine) engine).enableMemorySavingMode(value);
            }
        }
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The field is read once, so the null check and the call use the same engine even if
        // another thread swaps it.
        IEngine current = engine;
        return touchEnabled && current != null && current.onTouch(view, event);
    }

    @Override
    public void loadData(IAction[] sourceData) {
        IEngine current = engine;
        if (current != null) {
            current.loadData(sourceData);
        }
    }

    @Override
    public void callback(IActionMap actionMap, boolean succ) {
        IEngine current = engine;
        if (current != null) {
            current.callback(actionMap, succ);
        }
    }

    @Override
    public void callback(IAction[] actions) {
        IEngine current = engine;
        if (current != null) {
            current.callback(actions);
        }
    }

    private IRenderEngine renderEngine() {
        IEngine current = engine;
        return current instanceof IRenderEngine ? (IRenderEngine) current : null;
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        // Kept even when there is no engine yet, so the engine loaded later gets this surface.
        this.holder = holder;
        IRenderEngine current = renderEngine();
        if (current != null) {
            current.surfaceCreated(holder);
        }
    }

    @Override
    public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Format and size are kept too, so useEngine can replay this call on a new engine.
        this.holder = holder;
        this.format = format;
        this.width = width;
        this.height = height;
        IRenderEngine current = renderEngine();
        if (current != null) {
            current.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // Forgets the holder only when it is the one kept, so a late destroy of an old surface
        // does not drop a newer one. The engine is told either way.
        if (this.holder == holder) {
            this.holder = null;
        }
        IRenderEngine current = renderEngine();
        if (current != null) {
            current.surfaceDestroyed(holder);
        }
    }

    @Override
    public void pauseModule(SurfaceHolder holder) {
        IRenderEngine current = renderEngine();
        if (current != null) {
            current.pauseModule(holder);
        }
    }

    /**
     * An engine shown again on a surface other than the one kept (a preview's surface was there
     * meanwhile) hands it to the card's engine, which draws the current wallpaper there.
     */
    @Override
    public synchronized void resumeModule(SurfaceHolder holder) {
        // Example: a preview drew on another surface, and the wallpaper's own surface now resumes.
        // The module adopts it with the kept format and the frame's size, then loads the current
        // wallpaper unless it is already loaded. These calls re-enter synchronized methods of the
        // same object, which Java's locks allow.
        if (holder != null && holder != this.holder) {
            surfaceCreated(holder);
            surfaceChanged(holder, format, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
            setEngineOptions(WallpaperSetting.getWallpaper(), false, false);
        }
        // Read after the possible switch, so it is the engine that now shows the current wallpaper
        // that resumes.
        IRenderEngine current = renderEngine();
        if (current != null) {
            current.resumeModule(holder);
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
            int xPixelOffset, int yPixelOffset) {
        IRenderEngine current = renderEngine();
        if (current != null) {
            current.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }
    }
}
