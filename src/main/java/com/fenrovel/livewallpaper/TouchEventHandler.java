/*
 * Sits between a LiveWallpaperEngine and the render engine, feeding each touch to a
 * GestureDetector that only records whether a scroll happened. Without the Product flag,
 * dispatchTouchEvent forwards each event unchanged. With the flag, handleTouchAction holds back
 * the down and replays it once a scroll begins. A plain tap instead becomes a delayed synthetic
 * down/up pair, unless the current launcher is in the stored legal list. onCommandImpl turns
 * system tap commands into clicks and adds the launcher to that list. The flags moving and
 * clickHandled link the two routes.
 */
package com.fenrovel.livewallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenrovel.component.perference.PetSysStatusPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.planting.utils.PackageUtil;
import com.fenrovel.util.function.Product;
import com.selrorix.plugin.card.impl.IEngine;

import panel.Logger;
import panel.LoggerFactory;

/**
 * 统一处理点击事件
 * 
 *
 */
@SuppressLint("Recycle")
public final class TouchEventHandler implements GestureDetector.OnGestureListener{
	private Logger log = null;
	private LiveWallpaperEngine wrapped;
	private String currentLauncher;
	private GestureDetector gestureDetector;
	/**
	 * True once a drag has begun in the current gesture; while set, moves and the final up go
	 * straight to the engine, and tap handling is skipped.
	 */
	private boolean moving;
	/**
	 * Marks the current click as delivered, so the 150 ms fallback does not send a second click
	 * after onCommandImpl already sent one; it is cleared on each down.
	 */
	private boolean clickHandled;
	/**
	 * Set by onScroll and cleared on each down in dispatchTouchEvent; it is what turns held-back
	 * moves into a drag.
	 */
	private boolean scrolled;
	private boolean isVivo = false;
	private MotionEvent triggeredEvent;
	Handler handler;

	
	public TouchEventHandler(LiveWallpaperEngine wrapped){
		this.log = LoggerFactory.getLogger("EventOverHandler");
		this.moving = false;
		this.clickHandled = false;
		this.scrolled = false;
		this.wrapped = wrapped;
		this.gestureDetector = new GestureDetector(ModuleProviders.getContext(), this);
		this.gestureDetector.setIsLongpressEnabled(true);
		this.handler = new Handler(Looper.getMainLooper());
		if (Product.vivo.isEnable()) {
			isVivo = true;
		}
	}
	
	/**
	 * Checks visibility twice and sleeps 10 ms after each check that finds the engine visible or
	 * in preview, so the calling thread can block up to 20 ms. One hidden, non-preview check makes
	 * the result false. A null wrapped engine leaves it true.
	 */
	final boolean delayJudgeVisible() {
		boolean result = true;
		if (null!=this.wrapped) {
			for (int i=0; i<2; i++) {
				if (!wrapped.isPreview() && !wrapped.isVisible()) {
					result = false;
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						log.verbose(e);
					}
				}
			}
			log.info("delayJudgeIsWallpaperVisible-"+result);
		}
		return result;
	}
	
	public final Bundle onCommandImpl(String action,
			int x, int y, int z, Bundle extras, boolean resultRequested) {
		// Only with the Product flag on and only for tap commands that arrive while no drag is
		// running; every command, acted on or not, is then passed to wrapped.handleCommand.
		if (isVivo) {
		log.info("onCommandImpl-"+action);
		if ((action.equals(WallpaperManager.COMMAND_TAP)) && (!moving)) {
			try {
				if (delayJudgeVisible()) {
					log.info("onCommandImpl2-"+action);
					clickHandled = true;
					IEngine engine = ModuleProviders.getRenderEngineProvider().getEngine();
					if (engine != null) {
						// A down and an up at the command's x, y with the current uptime give the
						// render engine a complete click.
						engine.onTouch(null, MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN, x, y, 0));
						engine.onTouch(null, MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_UP, x, y, 0));
					}
					// currentLauncher was set by the last non-drag ACTION_UP in handleTouchAction.
					// A tap command reaching here records that launcher as legal, so later taps
					// under it skip the delayed fallback click.
					if (currentLauncher == null) {
						log.error("addLegalLauncher(mCurrentLauncherName == null)");
					} else {
						log.info("legal launcher:" + this.currentLauncher);
						if (("ZTE U930".equals(Build.MODEL.trim()) && "com.android.launcher".equals(this.currentLauncher))) {
							log.info("ZTE U930's default launcher is illegal!");
						} else {
							PetSysStatusPreference.getInstance().addLegalLauncher(this.currentLauncher);
						}
					}
				}
			} catch (Exception ex) {
				log.verbose(ex);
			}
		}
		}
		return wrapped.handleCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		
	}

	@Override
	public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
			float distanceX, float distanceY) {
		this.scrolled = true;
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
		
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
	
	private MotionEvent getTriggeredEvent(MotionEvent event) {
		MotionEvent result;
		if (this.triggeredEvent != null) {
			result = this.triggeredEvent;
		} else {
			log.info("getTriggeredEvent mTriggeredEvent == null");
			result = MotionEvent.obtain(event);
			result.setAction(MotionEvent.ACTION_DOWN);
		}
		return result;
	}
	
	private void handleTouchAction(final MotionEvent event, final IEngine engine) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			this.clickHandled = false;
			this.moving = false;
			this.triggeredEvent = MotionEvent.obtain(event);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (moving) {
				if (engine != null) {
					engine.onTouch(null, event);
				}
			} else {
				// The first move after a scroll replays the stored down ahead of the move so the
				// engine sees a full gesture start; moves before any scroll are dropped.
				if (scrolled) {
					log.info("onTouchEventImpl-beginMove");
					moving = true;
					if (engine != null) {
						engine.onTouch(null, getTriggeredEvent(event));
						engine.onTouch(null, event);
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Refreshes the surface position three times, at 80, 160 and 240 ms after the up. The
			// run at 320 ms finds remaining at 0 and stops reposting.
			this.handler.postDelayed(new Runnable() {
				private int remaining=3;
				@Override
				public final void run() {
					if (remaining-- > 0) {
						ModuleProviders.getWallpaperProvider().getSurfaceRenderer().updatePosition();
						handler.postDelayed(this, 80L);
					}
				}
			}, 80L);
			if (moving) {
				if (engine != null) {
					engine.onTouch(null, event);
				}
			} else {
				// check current launcher
				String defaultLauncher = PackageUtil.getCurrentLauncher(ModuleProviders.getContext());
				if(defaultLauncher!=null) {
					this.currentLauncher = defaultLauncher;
					log.info("getCurrentLauncher-"+this.currentLauncher);
				} else {
					log.error("getCurrentLauncher-null");
				}
				// Trust defaults to true when no launcher is known or it is the fixed package
				// below. Any other launcher is trusted only if it is in the stored legal list, and
				// a null list means untrusted.
				boolean isTrustedLauncher = true;
				if (currentLauncher == null) {
					log.wtf("isLauncherLegal(mCurrentLauncherName=null)");
				} else if (!"com.bbk.launcher2".equals(currentLauncher)) {
					String[] launchers = PetSysStatusPreference.getInstance().getLegalLaunchers();
					if (launchers != null) {
						isTrustedLauncher = false;
						for (String launcher : launchers) {
							if (currentLauncher.equals(launcher)) {
								isTrustedLauncher = true;
								break;
							}
						}
						log.info("isLauncherLegal-{}-{}", currentLauncher, isTrustedLauncher);
					} else {
						isTrustedLauncher = false;
					}
				}
				// For untrusted launchers the click is synthesized after 150 ms, which gives a tap
				// command time to set clickHandled first. The same triggered event object is sent
				// as a down and then changed to an up.
				if (!isTrustedLauncher) {
					log.info("is a click of touch event,post click after 150ms");
					this.handler.postDelayed(new Runnable() {
						@Override
						public final void run() {
							if (!clickHandled) {
								log.info("touch click event not handled.send click event");
								clickHandled = true;
								if (delayJudgeVisible() && (engine != null)) {
									MotionEvent triggered = getTriggeredEvent(event);
									engine.onTouch(null, triggered);
									triggered.setAction(MotionEvent.ACTION_UP);
									engine.onTouch(null, triggered);
								}
							}
						}
					}, 150L);
				}
			}
			break;
		}
		default:
			break;
		}
	}
	@SuppressLint("Recycle")
	public final void dispatchTouchEvent(MotionEvent event) {
		// scrolled is cleared before the detector sees the down, so a scroll from the previous
		// gesture cannot start a drag in this one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.scrolled = false;
			log.info("onTouchEvent set " + this.scrolled);
		}
		try {
			// The position refresh runs for every event. A NullPointerException anywhere in this
			// block is logged, and the rest of the event's handling is skipped.
			ModuleProviders.getWallpaperProvider().getSurfaceRenderer().updatePosition();
			this.gestureDetector.onTouchEvent(event);
			IEngine engine = ModuleProviders.getRenderEngineProvider().getEngine();
			if (engine != null) {
				// 如果是vivo,则特殊处理,otherwise,直接分发touch 消息
				if (isVivo) {
					handleTouchAction(event, engine);
				} else {
					engine.onTouch(null, event);
				}
			}
		} catch (NullPointerException e) {
			log.verbose(e);
		}
	}
}
