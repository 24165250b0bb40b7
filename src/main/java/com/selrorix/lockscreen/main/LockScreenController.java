/*
 * Drives the lock screen page: bindView builds a LockContainer and fills its numbered slots with
 * card, settings, cash-slide, panel, curl and password views, and unbind tears them down and
 * releases the module providers. The lifecycle callbacks schedule or cancel the shared
 * refreshRunnable and curlResumeRunnable on TaskExecutor. The helper classes in this package read
 * the package-private log, lockContainer and cardContainer fields back when they run. The unlocked
 * and unbound flags decide whether onNewIntent reloads: unbind sets both, while onStop and
 * onHomeDown set only unlocked.
 */
package com.selrorix.lockscreen.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.common.phone.util.PerformanceTimer;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.CashSlideProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.SettingPageProvider;
import com.fenrovel.component.provider.impl.BackgroundProvider;
import com.fenrovel.component.provider.impl.FeatureFlags;
import com.fenrovel.component.provider.impl.LockScreenPage;
import com.fenrovel.component.provider.impl.PluginMarker;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.ui.view.PasswordContainer;
import com.fenrovel.util.function.Function;
import com.selrorix.R;

import panel.LockStateEvent;
import panel.Logger;
import panel.LoggerFactory;

public class LockScreenController implements View.OnLongClickListener, LockScreenPage {
    /**
     * Package-private so the helper tasks and listeners log through the controller's logger.
     */
    Logger log = LoggerFactory.getLogger(LockScreenController.class);
    /**
     * Value from the latest bindView; the 500 ms bind task reads it when it runs to create the
     * curl view.
     */
    private boolean attached;
    /**
     * Reused when a previous bind left it non-null and nulled by unbind; the delayed bind tasks
     * and CurlResumeTask check it before touching slots.
     */
    LockContainer lockContainer;

    /**
     * Set by unbind, onStop and onHomeDown; onNewIntent then reloads even for an unchanged
     * wallpaper id and clears it again.
     */
    private boolean unlocked;
    /**
     * Makes unbind run its teardown once per bind; bindView clears it.
     */
    private boolean unbound;
    /**
     * Non-null only when the cash-slide provider returned a view in the 300 ms bind task; back
     * handling hides cash slide only then.
     */
    private View cashSlideView;
    /**
     * When non-null, triggerBackEvent and onHomeDown also hide the personal provider; unbind
     * clears it.
     */
    private View view;
    /**
     * Created by whichever of the panel setup or initPasswordView runs first, so the panel and the
     * password screen share one DefaultBackgroundProvider.
     */
    private BackgroundProvider backgroundProvider;

    /**
     * Inflated on the first showPasswordView and kept in slot 9; being VISIBLE is what back
     * handling treats as the password screen being up.
     */
    private PasswordContainer passwordContainer;

    /**
     * Replaced by a new CardContainer on every bind and nulled by unbind, so code run from posted
     * tasks checks it for null.
     */
    CardContainer cardContainer;

    /**
     * Resets both flags, puts the card view in slot 4 at once and records the wallpaper id. The
     * rest is deferred: settings, cash slide and panel at 300 ms, the curl page at 500 ms. The
     * root view is returned before either delayed task runs.
     */
    @Override
    @SuppressLint("InflateParams")
    public synchronized final View bindView(final Context context, boolean attached, final String wallpaperId) {
        unbound = false;
        unlocked = false;
        log.warn("[bindView] attach:{} wallpaperId:{} isLockScreenEnable:{}", this.attached, wallpaperId, ModuleProviders.getLockscreenProvider().isEnable());
        this.attached = attached;
        // A container left by an earlier bind without unbind is reused; only the card container is
        // rebuilt.
        if (lockContainer == null) {
            lockContainer = new LockContainer(context);
        }

        cardContainer = new CardContainer(context);

        lockContainer.setChild(4, cardContainer.bindView(this.attached, wallpaperId));


        applyWallpaper(wallpaperId);
        // The delayed tasks are not cancelled by unbind. They do nothing once unbind has nulled
        // lockContainer, nor on the container of a later bind.
        final LockContainer boundContainer = lockContainer;
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lockContainer == boundContainer) {
                    lockContainer.setChild(1, ModuleProviders.getSettingPageProvider().getSettingView());
                    SettingPageProvider settingPageProvider = ModuleProviders.getSettingPageProvider();
                    new LockScreenHolder(LockScreenController.this);
                    settingPageProvider.saveSettings();

                    // Cash slide is shown and placed in slot 6 only when the provider returns a
                    // view.
                    cashSlideView = ModuleProviders.getCashSlideProvider().getView();
                    if (cashSlideView != null) {
                        CashSlideProvider cashSlideProvider = ModuleProviders.getCashSlideProvider();
                        LockWallpaperManager.getInstance();
                        cashSlideProvider.show();
                        lockContainer.setChild(6, cashSlideView);
                    }

                    lockContainer.setChild(8, ModuleProviders.getSpotifyProvider() == null ? null : null);

                    if (ModuleProviders.getPanelProvider().isEnable()) {
                        View panel = ModuleProviders.getPanelProvider().createPanelView(context);
                        if (panel != null) {
                            // backgroundProvider is set on the panel before refreshBackground so
                            // the refresh draws from it; CurlEventListener.onCurlEnd repeats the
                            // refresh later.
                            if (backgroundProvider == null) {
                                backgroundProvider = new DefaultBackgroundProvider();
                            }
                            ModuleProviders.getPanelProvider().setBackgroundProvider(backgroundProvider);
                            ModuleProviders.getPanelProvider().refreshBackground();
                            lockContainer.setChild(7, panel);
                        }
                    }
                    // Sends the lock state to the cross provider, animated when the lockscreen
                    // provider reports the lock as enabled.
                    onUnlock(ModuleProviders.getLockscreenProvider().isLockEnabled());
                }

            }
        }, 300);

        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (lockContainer == boundContainer) {
                    // Slot 2 gets a new curl view and slot 10 the provider's current view; the
                    // callbacks are wired only after both views are in place.
                    lockContainer.setChild(2, ModuleProviders.getCurlPageProvider().createView(context, LockScreenController.this.attached));
                    lockContainer.setChild(10, ModuleProviders.getCurlPageProvider().getView());
                    ModuleProviders.getCurlPageProvider().setCurlCallback(new WallpaperPreviewListener(LockScreenController.this));
                    ModuleProviders.getCurlPageProvider().setPageListener(new CurlEventListener(LockScreenController.this));
                    PerformanceTimer.start();
                }
            }
        }, 500);

        ViewGroup rootView = lockContainer.getRootView();
        // changeTouchStatus and unbind later remove or restore this listener.
        rootView.setOnLongClickListener(this);
        return rootView;
    }


    /**
     * Consumes the long click only while the settings page is shown; returning false otherwise
     * lets the view's default handling continue.
     */
    @Override
    public boolean onLongClick(View v) {
        return ModuleProviders.getSettingPageProvider().isSettingsShown();
    }



    /**
     * A second call does nothing until the next bindView. Nulling lockContainer makes the delayed
     * bind tasks and a still-queued curlResumeRunnable skip their work. Only refreshRunnable is
     * removed from the executor.
     */
    @Override
    public synchronized final void unbind() {
        log.warn("unbind");
        if (!unbound) {
            unbound = true;
            unlocked = true;
            TaskExecutor.getInstance().remove(refreshRunnable);
            if (lockContainer != null) {
                ViewGroup rootView = lockContainer.getRootView();
                if (rootView != null) // didn't bind view
                    rootView.setOnLongClickListener(null);
                lockContainer.destroy();
                lockContainer = null;
            }
            // The WallpaperPreviewListener, which holds this controller, is dropped before the
            // curl page is destroyed.
            ModuleProviders.getCurlPageProvider().returnCurWallpaper();
            ModuleProviders.getCurlPageProvider().setCurlCallback(null);
            ModuleProviders.getCurlPageProvider().onDestroy();
            ModuleProviders.getSettingPageProvider().hideSettings();
            ModuleProviders.getPersonalProvider().release();
            ModuleProviders.getPanelProvider().destroyView();

            // backgroundProvider is rebuilt by the next panel or password setup, and
            // passwordContainer by the next showPasswordView.
            backgroundProvider = null;

            cardContainer = null;
            view = null;
            cashSlideView = null;
            passwordContainer = null;
        }
    }



    /**
     * With the lockscreen provider disabled (isolated curl mode) back returns the wallpaper and
     * unlocks at once. Otherwise triggerBackEvent closes the top layer, and only when nothing was
     * closed does back fall through to returning the current wallpaper.
     */
    @Override
    public final void onBackPressed() {
        boolean consumed = false;
        if (!ModuleProviders.getLockscreenProvider().isEnable()) {
            log.warn("[onBackPressed()] isIsolateCurlMode [unlock]");
            ModuleProviders.getCurlPageProvider().returnCurWallpaper();
            ModuleProviders.getLockscreenProvider().unlock(null);
        } else {
            log.warn("[onBackPressed()]");
            consumed = triggerBackEvent();
            if (!consumed) {
                log.warn("[onBackPressed()] [returnCurWallpaper]");
                ModuleProviders.getCurlPageProvider().returnCurWallpaper();
            }
        }
    }

    // returns whether the back event was consumed
    private boolean triggerBackEvent() {
        // Starts as consumed; only the path where the panel ignores back and no password screen is
        // visible clears it.
        boolean isConsumed = true;

        // The panel handles back first; if it does, no other layer is touched.
        if(ModuleProviders.getPanelProvider().handleBackPressed()){
            log.warn("[onBackPressed()] Panel");
        }else{
            // Personal, cash-slide and settings layers are hidden without counting as consumption;
            // only closing the password screen does.
            if (view != null) {
                ModuleProviders.getPersonalProvider().hide();
            }
            if (!Function.show_cashslide.isEnable() && cashSlideView != null) {
                ModuleProviders.getCashSlideProvider().hide();
            }

            ModuleProviders.getSettingPageProvider().hideSettings();
            // Closing a visible password screen undoes showPasswordView: panel and curl touch come
            // back, the curl returns to page 0, and the cross provider gets the same event as
            // onUnlock(false).
            if (passwordContainer != null && passwordContainer.getVisibility() == View.VISIBLE) {
                passwordContainer.setVisibility(View.GONE);
                ModuleProviders.getPanelProvider().setPanelEnabled(true);  // 响应touch事件
                ModuleProviders.getCurlPageProvider().setCurlTouchEnabled(true);
                ModuleProviders.getCurlPageProvider().setPage(0);
                ModuleProviders.getCrossProvider().setCardListener(new LockStateEvent(true, false));
            } else {
                isConsumed = false;
            }
        }
        return isConsumed;
    }

    @Override
    public final void resetSettings() {
        ModuleProviders.getSettingPageProvider().resetSettings();
    }

    /**
     * Acts only while bound. refreshRunnable is removed before being posted again 3000 ms out, so
     * repeated pauses leave one pending copy. onResume, onStop and unbind cancel it, so it runs
     * only if the page stays paused for 3 s. PerformanceTimer elapsed times are logged between the
     * pause steps.
     */
    @Override
    public final void onPause() {
        PerformanceTimer.start();
        if (lockContainer != null) {
            TaskExecutor.getInstance().remove(refreshRunnable);
            TaskExecutor.getInstance().postDelayed(refreshRunnable, 3000);
            if(cardContainer != null) {
                cardContainer.onPause();
            }
            log.warn("pause time4:{}", PerformanceTimer.elapsed());
            ModuleProviders.getSettingPageProvider().showSettings();
            // The personal provider is hidden only when it implements PluginMarker; any other
            // implementation stays as it is and an error is logged.
            if (ModuleProviders.getPersonalProvider() instanceof PluginMarker) {
                log.warn("[pause()] [invoke ISwitchablePanel.hide()]");
                ModuleProviders.getPersonalProvider().hide();
            } else {
                log.error("[pause()] [personalProvider is not instance of ISwitchablePanel] [personalView can't hide]");
            }
            log.warn("pause time6:{}", PerformanceTimer.elapsed());
            ModuleProviders.getCashSlideProvider().pause();
            ModuleProviders.getCurlPageProvider().onPause();
            ModuleProviders.getPanelProvider().pausePanel();
            log.warn("pause time5:{}", PerformanceTimer.elapsed());
        }
    }

    /*
    return isIsolatedCurl
     */
    private boolean applyWallpaper(final String wallpaperId) {
        // The id is stored even when null. In isolated curl mode (lockscreen provider disabled) a
        // non-null id is also set as the name. Example: disabled provider with id a sets id and
        // name to a and returns true; enabled provider sets only the id and returns false.
        LockWallpaperManager.getInstance().setId(wallpaperId);
        boolean isIsolatedCurl = false;
        if (!ModuleProviders.getLockscreenProvider().isEnable()) {
            log.warn("[bindView] is IsolateCurl");
            if (wallpaperId != null) {
                LockWallpaperManager.getInstance().setName(wallpaperId);
            }
            isIsolatedCurl = true;
        }
        return isIsolatedCurl;
    }

    /**
     * Needs a bound container; after unbind it only logs. It cancels the refresh posted by
     * onPause, puts the curl view back and posts curlResumeRunnable 500 ms later. The curl goes to
     * page 0 unless the panel is open.
     */
    @Override
    public final void onResume() {
        log.warn("[onResume]");
        if (lockContainer == null) {
            log.wtf("[onResume] lockContainer is null");
        } else {
            if (!ModuleProviders.getPanelProvider().isPanelOpen()) {
                ModuleProviders.getCurlPageProvider().setPage(0);
            }
            TaskExecutor.getInstance().remove(refreshRunnable);
            lockContainer.setCurlView(ModuleProviders.getCurlPageProvider().getView());
            TaskExecutor.getInstance().postDelayed(curlResumeRunnable, 500);

            if(cardContainer != null){
                cardContainer.onResume();
            }

            Boolean cashSlideShowing = ModuleProviders.getCashSlideProvider().isShowing();
            // Render engine touch is switched off while cash slide shows or the panel is open; a
            // null isShowing counts as not showing.
            if ((cashSlideShowing != null && cashSlideShowing) || ModuleProviders.getPanelProvider().isPanelOpen()) {
                    ModuleProviders.getRenderEngineProvider().setTouchEnabled(false);
            }

            ModuleProviders.getCashSlideProvider().resume();
                ModuleProviders.getPanelProvider().resumePanel();
        }
    }

    /**
     * controlTouch picks what isTouch applies to: 0 sets panel, root long click and curl; 1 curl
     * only; 2 the long-click listener only; 3 panel only; other values do nothing. Example:
     * (false, 2) drops the long-click listener but leaves panel and curl touch unchanged. It reads
     * lockContainer, so the controller must be bound.
     */
    @Override
    public final void changeTouchStatus(boolean isTouch, int controlTouch) {
        log.warn("[changeTouchStatus] isTouch:{} controlTouch:{}", isTouch, controlTouch);

        ViewGroup rootView = lockContainer.getRootView();
        switch (controlTouch) {
            case 0:
                ModuleProviders.getPanelProvider().setPanelEnabled(isTouch);
                if (isTouch)
                    rootView.setOnLongClickListener(this);
                else
                    rootView.setOnLongClickListener(null);

                ModuleProviders.getCurlPageProvider().setCurlTouchEnabled(isTouch);
                break;
            case 1:
                ModuleProviders.getCurlPageProvider().setCurlTouchEnabled(isTouch);
                break;
            case 2:
                if (isTouch)
                    rootView.setOnLongClickListener(this);
                else
                    rootView.setOnLongClickListener(null);
                break;
            case 3:
                ModuleProviders.getPanelProvider().setPanelEnabled(isTouch);
                break;
            default:
                break;
        }
    }

    /**
     * Marks unlocked so the next onNewIntent reloads, returns the curl to the current wallpaper
     * and hides personal and settings layers; the panel and password screen are left as they are.
     */
    @Override
    public final void onHomeDown() {
        log.warn("[onHomeDown]");
        unlocked = true;
        ModuleProviders.getCurlPageProvider().returnCurWallpaper();
        if (view != null) {
            ModuleProviders.getPersonalProvider().hide();
        }
        ModuleProviders.getSettingPageProvider().hideSettings();
    }

    /**
     * onUnlock sends a LockStateEvent of true plus its animation flag, while onLock sends false,
     * false.
     */
    @Override
    public final void onUnlock(boolean isShowAnimation) {
        ModuleProviders.getCrossProvider().setCardListener(new LockStateEvent(true, isShowAnimation));
    }

    @Override
    public final void onLock() {
         ModuleProviders.getCrossProvider().setCardListener(new LockStateEvent(false, false));
    }

    /**
     * Returns true when a reload was started: after unlock, stop or home, or when a non-null id
     * differs from the stored one, provided unbind has not run. Example: unlocked false, id b
     * while the manager holds a: cards load b, b is stored, curl touch goes off and
     * WallpaperRestoreTask turns it on 500 ms later. With the same id and unlocked false it
     * returns false, yet still runs the cash-slide, panel and password steps below.
     */
    @Override
    public final boolean onNewIntent(String wallpaperID) {
        log.warn("onNewIntent isUnLock：{} isUnbind:{}", this.unlocked, this.unbound);
        boolean needRefresh = false;
        // Cancels a curl resume still queued by onResume; the reload path disables curl touch and
        // leaves turning it back on to WallpaperRestoreTask.
        TaskExecutor.getInstance().remove(curlResumeRunnable);
        if (unlocked || (wallpaperID != null && !wallpaperID.equals(LockWallpaperManager.getInstance().getId()))) {
            if (!unbound) {
                unlocked = false;
                log.warn("[refreshLockScreen] wallpaperID：{} ", wallpaperID);

                if(cardContainer != null) {
                    cardContainer.triggerLoad(wallpaperID);

                    boolean isIsolatedCurl = applyWallpaper(wallpaperID);

                    ModuleProviders.getCurlPageProvider().setCurlTouchEnabled(false);
                    TaskExecutor.getInstance().postDelayed(new WallpaperRestoreTask(this, isIsolatedCurl), 500);
                }

                needRefresh = true;
            }
        }

        // Cash slide is dismissed when its function is disabled, or, when enabled, only if the
        // curl provider reports needReturnWallpaper, in which case the wallpaper is returned too.
        if (!Function.show_cashslide.isEnable()) {
            log.warn("hideCashSlide");
            ModuleProviders.getCashSlideProvider().dismiss();
        } else if(ModuleProviders.getCurlPageProvider().needReturnWallpaper()) {
            log.warn("hideCashSlide returnCurWallpaper");
            ModuleProviders.getCashSlideProvider().dismiss();
            ModuleProviders.getCurlPageProvider().returnCurWallpaper();
        }
        ModuleProviders.getPanelProvider().hidePanel();
        hidePasswordView();

        return needRefresh;
    }

    /**
     * Inflates the password screen without a parent, hides it, gives it the shared
     * backgroundProvider and places it in slot 9, so lockContainer must be bound. A correct entry
     * turns panel touch back on and hides the screen; a wrong one shows the password_error toast
     * and keeps it up.
     */
    @SuppressLint("NewApi")
    private void initPasswordView(final FeatureFlags flags) {
        if (backgroundProvider == null) {
            backgroundProvider = new DefaultBackgroundProvider();
        }

        passwordContainer = (PasswordContainer) LayoutInflater.from(ModuleProviders.getContext()).inflate(R.layout.password_pattern_layout, null);
        passwordContainer.setOnPasswordCompleteListener(new PasswordContainer.PasswordVerifyCallback() {
            @Override
            public void onPasswordChecked(boolean complete) {
                if (complete) {
                    flags.isConnected();
                    ModuleProviders.getPanelProvider().setPanelEnabled(true);
                    hidePasswordView();
                } else {
                    IntentUtil.makeToast(ModuleProviders.getContext(),
                            ModuleProviders.getContext().getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        passwordContainer.setVisibility(View.GONE);
        passwordContainer.setBackgroundProvider(backgroundProvider);
        lockContainer.setChild(9, passwordContainer);
    }

    /**
     * Inflates on first use, then sets the model and title: the pattern title for patternPassword,
     * the number title for any other model. Panel touch stays off until a correct entry or
     * triggerBackEvent restores it.
     */
    @Override
    public final void showPasswordView(FeatureFlags flags, UserInfoPreferences.PasswordModel passwordModel) {
        if (passwordContainer == null) {
            initPasswordView(flags);
        }

        if (passwordContainer != null) {
            passwordContainer.setPasswordModel(passwordModel);

            // change textview string
            if (passwordModel == UserInfoPreferences.PasswordModel.patternPassword) {
                ((TextView) passwordContainer.findViewById(R.id.password_maintouch_title))
                        .setText(ModuleProviders.getContext().getResources().getString(R.string.set_pattern_password));
            } else {
                ((TextView) passwordContainer.findViewById(R.id.password_maintouch_title))
                        .setText(ModuleProviders.getContext().getResources().getString(R.string.set_number_password));
            }

            passwordContainer.setVisibility(View.VISIBLE);
        }
        ModuleProviders.getPanelProvider().setPanelEnabled(false); // 禁止响应touch事件
    }

    /**
     * Only changes visibility; panel and curl touch are left as they are.
     */
    public final void hidePasswordView() {
        if(passwordContainer != null) {
            passwordContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Marks unlocked so the next onNewIntent reloads, and cancels the refresh posted by onPause.
     */
    @Override
    public final void onStop() {
        log.warn("onStop");
        unlocked = true;
        TaskExecutor.getInstance().remove(refreshRunnable);
    }

    /**
     * One instance per controller, so each TaskExecutor.remove cancels what onPause posted.
     */
    private Runnable refreshRunnable = new RefreshTask(this);

    /**
     * One instance, so onNewIntent can cancel the copy onResume posted.
     */
    private Runnable curlResumeRunnable = new CurlResumeTask(this);


}
