/*
 * SurfaceRenderer that tracks the wallpaper's horizontal offset. bindEngine looks up the engine's
 * hidden mPendingXOffset field by reflection. updatePosition reads that field into currentOffset
 * and then computes a pixel position. That position is computed and logged only when the static
 * active flag is set and the surface controller reports an active engine.
 */
package com.fenrovel.livewallpaper;

import android.service.wallpaper.WallpaperService;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.SurfaceRenderer;

import java.lang.reflect.Field;

import panel.Logger;
import panel.LoggerFactory;

class WallpaperOffsetController implements SurfaceRenderer {
	
    private Logger log = LoggerFactory.getLogger(WallpaperOffsetController.class);
    private int pageWidth;
    /**
     * Static, so one value is shared by all instances; while it is false, updatePosition takes the
     * first branch.
     */
    private static boolean active = false;
    private boolean needsReset = false;
    private float currentOffset = 0.0f;
    private float pendingOffset = 0.0f;
    private int baseOffset = 0;
    private Field pendingXOffsetField = null;
    private WallpaperService.Engine engine = null;

    public WallpaperOffsetController(int pageWidth) {
        super();
        this.pageWidth = pageWidth;
    }

	@Override
	public final void setCurrentOffset(float currentOffset) {
		this.currentOffset = currentOffset;
	}

	@Override
	public final void setTargetOffset(float targetOffset) {
		this.pendingOffset = targetOffset;
	}

	@Override
	public final void updatePosition() {
        try {
        	// Until bindEngine finds the field, currentOffset keeps whatever setCurrentOffset last
        	// stored.
        	if(null!=pendingXOffsetField){
        		currentOffset = pendingXOffsetField.getFloat(this.engine);
        	}
        	if(!active){
        		log.info("doSetPosition() 4");
        		
                if(needsReset){
                    needsReset = false;
                    log.info("doSetPosition() 5");
                }
            }else if(!ModuleProviders.getWallpaperProvider().getSurfaceController().isEngineActive()){
                /**判断当前容器的绑定状态*/
                log.info("doSetPosition() 7");
            }else{
                // For example, offset 0.5 with pageWidth 720 and baseOffset 0 gives position -360;
                // the int cast truncates toward zero.
                int position = - (int) (currentOffset * pageWidth) + baseOffset;
                log.info("doSetPosition() 6 = {}", position);
            }
        } catch (Exception e) {
            log.error("",e);
        }
    }

	@Override
	public final void bindEngine(WallpaperService.Engine engine) {
		log.info("onCreateEngine()");
		try {
            // getDeclaredField searches Engine itself, not its subclasses. If the lookup fails the
            // field stays null and updatePosition keeps the stored offset. engine is assigned only
            // after both reflection steps succeed.
            this.pendingXOffsetField = WallpaperService.Engine.class.getDeclaredField("mPendingXOffset");
            this.pendingXOffsetField.setAccessible(true);
            this.engine = engine;
        } catch (SecurityException e) {
            log.error("",e);
        } catch (NoSuchFieldException e) {
            log.error("",e);
        } catch (Exception e) {
            log.error("",e);
        }
		if (pendingXOffsetField == null) {
			log.wtf("reflection error!");
		}
	}
}
