/*
 * Draws one background bitmap on a surface and shifts it sideways by the horizontal offset given
 * to onOffsetsChanged. loadData decodes the bitmap either from the background entry of the second
 * action or from a default image. surfaceCreated and surfaceChanged store the SurfaceHolder, and
 * drawFrame paints only when both a bitmap and a holder are present. After surfaceChanged, and
 * after loadData when a holder exists, it redraws and posts an onShow event to the plugin.
 */
package com.selrorix.plugin.card.andro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.BitmapUtils;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.IPlugin;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;
import com.selrorix.wallpaper.render.engine.RenderEngine;

import panel.Logger;
import panel.LoggerFactory;

public class BitmapRenderEngine extends RenderEngine {

    private Logger logger = LoggerFactory.getLogger(BitmapRenderEngine.class);

    /**
     * Set by surfaceCreated and surfaceChanged, and cleared by surfaceDestroyed only when the
     * destroyed holder is this one. While it is null, drawFrame draws nothing.
     */
    private SurfaceHolder holder;
    private Bitmap bitmap;
    /**
     * Last xOffset from onOffsetsChanged, multiplied by the bitmap's extra width. It starts at 0,
     * which draws the bitmap at x = 0.
     */
    private float offset;

    /**
     * Starts as the device screen width, and surfaceChanged replaces it with the surface width.
     */
    private int screenWidth;
    private Paint paint;

    public BitmapRenderEngine() {
    	screenWidth = ModuleProviders.getStatusProvider().getScreenWidth();
    }

    @Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	    
        logger.info("[onOffsetsChanged(.)]");
        // Redrawn right away so the picture follows every offset change.
        this.offset = xOffset;
        
        drawFrame();
    }

    @Override
	public void pauseModule(SurfaceHolder holder) {
    }

    @Override
	public void pauseModule(SurfaceHolder holder, boolean pauseAudio) {
    }

    @Override
	public void resumeModule(SurfaceHolder holder) {
    }
    
	@Override
	public void callback(IActionMap actionMap, boolean succ) {
	}

	@Override
	public void callback(IAction[] actions) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    
	    logger.info("[surfaceCreated(.)]");
		this.holder = holder;
	}
	
	@Override
	public void enableSound(boolean enable) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	    logger.info("[surfaceChanged(....)] [width:{}] [height:{}]", width, height);
		
		this.holder = holder;
		// From here on the surface width, not the device width, sets how far the bitmap slides.
		this.screenWidth = width;
		
		this.drawFrame();
		this.notifyShow();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// If a holder other than the current one is destroyed, the current one stays.
		if (this.holder == holder) {
			this.holder = null;
		}
		
		logger.info("[surfaceDestroyed(.)]");
	}

	@Override
	public boolean doTouchEvent(MotionEvent event) {
		return false;
	}

    public static void activate() {
	}

    public static void deactivate() {
	}

    @Override
	public void enableMemorySavingMode(boolean isIntoSavingMode) {
	}

	@Override
	public void loadData(IAction[] sourceData) {
		super.loadData(sourceData);
		
		// The bitmap is decoded at the device screen size, not at the surface size.
		int width = ModuleProviders.getStatusProvider().getScreenWidth();
		int height = ModuleProviders.getStatusProvider().getScreenHeight();
		
		// With no data, or fewer than two actions, the default image is used. Otherwise index 1
		// must be an IActionMap, or the cast throws ClassCastException.
		if (sourceData == null || sourceData.length < 2) {
    		bitmap = BitmapUtils.decodeBitmap(FileUtil.getDefaultImagePath(), width, height);
    	} else {
    		IActionMap map = (IActionMap) sourceData[1];
    		String bgUrl = map.getString("background", "");
    		bitmap = BitmapUtils.decodeBitmap(bgUrl, width, height);
    		// If the value cannot be decoded as given, it is tried again through
    		// FileUtil.getSavePath.
    		if (bitmap == null) {
    			bitmap = BitmapUtils.decodeBitmap(FileUtil.getSavePath(bgUrl), width, height);
    		}
    	}
		
		logger.info("[loadData(.)] [sourceData:{}] [bitmap:{}] [holder:{}]", sourceData, bitmap, holder);
		
		// With no surface the bitmap is kept, and a later surfaceChanged or onOffsetsChanged draws
		// it.
		if (holder != null) {
			this.drawFrame();
			this.notifyShow();
		}
	}
	
	private void drawFrame() {
		if (bitmap != null) {
			// shift the bitmap left by the scrolled part of its extra width
			int slideWidth = bitmap.getWidth() - screenWidth;
			// A 1440-wide bitmap on a 720-wide surface at offset 0.5 gives slideWidth 720,
			// offsetArea 360, and is drawn at x = -360. A bitmap narrower than the surface gives a
			// negative slideWidth, which moves it right.
			float offsetArea = slideWidth*offset;
			
			
			logger.info("[onOffsetsChanged(......)] [slideWidth:{}] [offsetArea:{}]", slideWidth, offsetArea);
			
			if (paint == null) {
				paint = new Paint();
				paint.setAntiAlias(true);
			}
			
			if (holder != null) {
				// lockCanvas returns null when the surface cannot be locked, and the frame is then
				// skipped.
				Canvas c = holder.lockCanvas();
				if (c != null) {
					try {
						c.drawBitmap(bitmap, -offsetArea, 0, paint);
					} finally {
						// Posting in finally releases the canvas even if drawBitmap throws, so the
						// surface does not stay locked.
						holder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
	
    /**
     * Sends the plugin from ModuleManager.getPlugin an action map with event lua_notify_show and
     * action onShow. When no plugin is available it does nothing.
     */
    private static void notifyShow() {
        IPlugin plugin = com.selrorix.plugin.module.ModuleManager.getPlugin();
        if (plugin != null) {
            IActionMap actionMap = ActionCreator.createActionMap();
            actionMap.setEvent(EnumUtil.Event.lua_notify_show.name());
            actionMap.setAction("onShow");
            plugin.engineCallJava(actionMap);
        }
    }
}
