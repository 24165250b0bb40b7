/*
 * Panel module that starts in the lockscreen process and owns at most one ControlPanel, taken from
 * ControlPanel.getInstance when createPanelView runs and isExist() holds. Lifecycle, back,
 * background and enable calls are forwarded to that panel and do nothing while it is null;
 * destroyView releases and drops it. Notification changes go out as sync messages to the
 * lockscreen process. receiveSyncModule turns the matching operation strings into badge and
 * inform-list updates on TaskExecutor.
 */
package panel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.PushMessagePreference;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.PanelProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.BackgroundProvider;

public class PanelModule extends AbstractModule implements PanelProvider {

    private static Logger LOG = LoggerFactory.getLogger(PanelModule.class);

    private Context context;

    private ControlPanel panel;

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.panel;
    }

    @Override
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        // Marks the lockscreen process as the one where this module starts.
        return IStatusProvider.PROCESS_TYPE.lockscreen;
    }

    @Override
    public final void resumePanel() {
        LOG.info("onResume[isEnable={}]",  isEnable());
        // Page curl comes back on unless the panel is open over the lock screen.
        ModuleProviders.getCurlPageProvider().setFlipEnabled(!isPanelOpen());
    }

    @Override
    public final void pausePanel() {
        LOG.info("onPause");
        // Only the panel's functions are released; the panel and its view stay.
        if (this.panel != null) {
            this.panel.releaseFunctions();
        }
    }

    @Override
    public final View createPanelView(Context context) {

        View view = null;
        LOG.info("initPanelView");
        this.context = context;

        LOG.info("initControlPanel[isEnable={}][isExist={}]", isEnable(), isExist());
        // Without isExist() no panel is fetched, the returned view is null, and any earlier panel
        // field is left as it was.
        if (isExist()) {
            this.panel = ControlPanel.getInstance(this.context);
            panel.setCanOpen(true);
            view = this.panel.getView();
        }
        // Applies the module's enable flag at once; when the module is disabled, the posted task
        // turns opening off and closes the panel.
        setPanelEnabled(isEnable());
        return view;
    }

    @Override
    public final void destroyView() {
        LOG.info("destoryView");
        // A second call finds panel null and only clears the context.
        this.context = null;
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
    }

    @Override
    public final void setPanelEnabled(final boolean isTouchable) {
        // Turning the panel on is refused while the module is disabled; turning it off always goes
        // through.
        if (!isEnable() && isTouchable) {
            LOG.info("setTouchable[failed][isTouchable={}][isEnable()={}]", isTouchable, isEnable());
        } else {
            LOG.info("setTouchable[sus][isTouchable={}][isEnable()={}]", isTouchable, isEnable());
            // Runs on TaskExecutor. The panel is read when the task runs, so a panel destroyed in
            // between is skipped.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    if (PanelModule.this.panel != null) {
                        PanelModule.this.panel.setCanOpen(isTouchable);
                        if (!isTouchable) {
                            PanelModule.this.panel.close();
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void hidePanel() {
        if (this.panel != null) {
            this.panel.close();
        }
    }

    @Override
    public final void setBackgroundProvider(BackgroundProvider backgroundProvider) {
        if (this.panel != null) {
            this.panel.setBackgroundProvider(backgroundProvider);
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // With no panel, back is reported as unhandled.
        return this.panel != null ? this.panel.handleBackPressed() : false;
    }

    @Override
    public final void refreshBackground() {
        if (this.panel != null) {
            this.panel.refreshBackground();
        }
    }

    @Override
    public final void markPanelHasNew() {
        // Only sets the stored flag; nothing on screen changes here.
        PushMessagePreference.getInstance().setPanelHasNew(true);
    }

    /**
     * Off, the card's engine takes no touches. On, it takes them again unless the panel is open
     * over it.
     */
    @Override
    public final void setEngineEnabled(boolean enabled) {
        LOG.info("setEngineEnabled[enabled={}]", enabled);
        ModuleProviders.getRenderEngineProvider().setTouchEnabled(enabled && !isPanelOpen());
    }

    @Override
    public final boolean isPanelOpen() {
        return this.panel != null ? this.panel.isPanelOpen() : false;
    }

    @Override
    protected void onDestroy() {
        LOG.info("onDestroy");
        super.onDestroy();
        // The base teardown runs first, then destroyView releases the panel and clears the
        // context.
        destroyView();
    }

    @Override
    protected void onStart(Intent intent) {
        LOG.info("onStart");
        super.onStart(intent);
    }

    @Override
    public void receiveSyncModule(Intent intent, String from, final String operation) {
        LOG.info("receiveSyncModule operation:{}", operation);
        TaskExecutor.getInstance().post(new Runnable(){
            @Override
            public void run() {
                // These strings must match exactly the ones notifyPanelNotificationChanged sends.
                // Both branches finish by refreshing the inform list of the panel shown, if there is one.
                ControlPanel panel = PanelModule.this.panel;
                // A message that arrives with no panel shown is dropped; nothing is queued for a
                // later panel.
                if (panel == null) {
                    return;
                }
                // Any operation other than these two does nothing here but still reaches the base
                // class.
                if ("panel_noti_has_new".equals(operation)) {
                    panel.onNewInform();
                    panel.showNewBadge();
                    panel.refreshInform();
                } else if ("panel_noti_cancel_new".equals(operation)) {
                    panel.hideNewInform();
                    panel.hideNewBadge();
                    panel.refreshInform();
                }
            }
        });
        // The base handler is called right after posting, without waiting for the task.
        super.receiveSyncModule(intent, from, operation);
    }

    @Override
    public final void notifyPanelNotificationChanged(boolean hasNew) {
        LOG.info("notifyPanelNotificationChanged hasNew:{}", hasNew);
        // true sends "panel_noti_has_new" and false sends "panel_noti_cancel_new", each as a
        // sync_process message to the lockscreen process, where receiveSyncModule matches them.
        if (hasNew) {
            sendSyncModule(new Intent(), IModuleProvider.MODULE_METHOD.sync_process, IStatusProvider.PROCESS_TYPE.lockscreen, "panel_noti_has_new");
        } else {
            sendSyncModule(new Intent(), IModuleProvider.MODULE_METHOD.sync_process, IStatusProvider.PROCESS_TYPE.lockscreen, "panel_noti_cancel_new");
        }
    }

}
