/*
 * Shows dialogs for callers on any thread. showDialog wraps the model and callback in an
 * AlertDialogControl and gets it onto the main thread; there, display shows it on the attached
 * activity, or queues it and starts AlertActivity. Three pieces of state tie the steps together:
 * currentActivity, the pending queue that attachActivity drains, and the showing map keyed by
 * dialog id, which lets a newer dialog replace an older one. A closing dialog reports to
 * onDialogClosed, which finishes AlertActivity once nothing is showing or waiting.
 */
package com.fenrovel.component.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ActivityProvider;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.ProgressControl;
import com.fenrovel.component.provider.impl.DialogModel;
import com.fenrovel.component.provider.impl.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The alert module: shows the app's dialogs, built from an AlertDialogModel, and tells the callback
 * which button was pressed (onProgress with the button id) or that the dialog was cancelled
 * (onComplete). A dialog asked for while no activity is attached waits for AlertActivity, which
 * the module starts and which attaches itself; a dialog with the id of one still showing replaces
 * it.
 */
public class AlertModule extends AbstractModule implements ActivityProvider {

    private static final Logger log = LoggerFactory.getLogger(AlertModule.class);

    /**
     * The activity dialogs are built on; null while none is attached.
     */
    private Activity currentActivity;
    /**
     * Dialogs asked for while no usable activity was attached, in request order; attachActivity
     * shows them.
     */
    private final List<AlertDialogControl> pending = new ArrayList<AlertDialogControl>();
    /**
     * The control last shown for each dialog id; onDialogClosed clears the entry for its id.
     */
    private final Map<Integer, AlertDialogControl> showing = new HashMap<Integer, AlertDialogControl>();

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.alert;
    }

    @Override
    public DialogModel createDialogModel() {
        return new AlertDialogModel();
    }

    /**
     * The dialog is built on the main thread, so any thread may ask for one.
     */
    @Override
    public ProgressControl showDialog(int dialogId, DialogModel model, ProgressCallback callback) {
        // The model must be an AlertDialogModel, as made by createDialogModel. The control is
        // returned at once, before the dialog is shown.
        final AlertDialogControl control = new AlertDialogControl(dialogId, (AlertDialogModel) model, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(control);
        } else {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    display(control);
                }
            });
        }
        return control;
    }

    private void display(AlertDialogControl control) {
        log.info("[showDialog] id:{} activity:{}", control.id, currentActivity);
        // A finishing activity cannot take a new dialog, so it is treated as if none were
        // attached.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            control.show(currentActivity);
        } else {
            pending.add(control);
            Intent intent = new Intent(getContext(), AlertActivity.class);
            // This flag is needed to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Dialogs are shown on this activity from now on, starting with those waiting for one. A null
     * activity detaches the current one.
     */
    @Override
    public void attachActivity(Activity a) {
        currentActivity = a;
        if (a != null) {
            // The queue is copied and cleared before showing, so pending is already empty while
            // each dialog appears and when onDialogClosed checks it.
            List<AlertDialogControl> waiting = new ArrayList<AlertDialogControl>(pending);
            pending.clear();
            for (AlertDialogControl control : waiting) {
                control.show(a);
            }
        }
    }

    @Override
    public ServiceController createLoadingIndicator(Activity a) {
        return new LoadingIndicator(a);
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void finishActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

    /**
     * When the last dialog closes, the dialog activity the module started goes too.
     */
    void onDialogClosed(AlertDialogControl control) {
        // Only the control still registered for the id is removed. When a newer dialog replaces an
        // older one, the older one's dismiss comes after the newer one was put in the map, and it
        // must leave that entry there.
        if (showing.get(control.id) == control) {
            showing.remove(control.id);
        }
        // Only AlertActivity is finished; an app activity the dialogs were shown on stays open.
        // finishActivity also clears currentActivity, so AlertActivity.onDestroy then finds itself
        // no longer current.
        if (showing.isEmpty() && pending.isEmpty() && currentActivity instanceof AlertActivity) {
            finishActivity();
        }
    }

    /**
     * One dialog: visible through setVisible; it shows no progress.
     */
    final class AlertDialogControl implements ProgressControl {
        final int id;
        private final AlertDialogModel model;
        private final ProgressCallback callback;
        private AlertDialog dialog;
        private boolean buttonPressed;

        AlertDialogControl(int id, AlertDialogModel model, ProgressCallback callback) {
            this.id = id;
            this.model = model;
            this.callback = callback;
        }

        void show(Activity activity) {
            // This control is registered first, so the previous dialog's dismiss, which follows,
            // leaves this entry alone. That dismiss also reports onComplete to the previous
            // callback if none of its buttons was pressed.
            AlertDialogControl previous = showing.put(id, this);
            if (previous != null) {
                previous.setVisible(false);
            }
            // The key is the dialog id as text, and it is set only once the dialog is shown.
            model.setKey(String.valueOf(id));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(model.getTitle())
                    .setMessage(model.getMessage())
                    .setCancelable(model.isCancelable());
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Maps the platform's button constants to the model's flags; any other value
                    // is treated as negative.
                    int buttonId = which == DialogInterface.BUTTON_POSITIVE ? AlertDialogModel.BUTTON_POSITIVE
                            : which == DialogInterface.BUTTON_NEUTRAL ? AlertDialogModel.BUTTON_NEUTRAL
                            : AlertDialogModel.BUTTON_NEGATIVE;
                    // Set before the dialog dismisses itself after the click, so onDismiss does
                    // not also report a cancel.
                    buttonPressed = true;
                    model.setPressed(buttonId);
                    if (callback != null) {
                        callback.onProgress(buttonId);
                    }
                }
            };
            if (model.hasButton(AlertDialogModel.BUTTON_POSITIVE)) {
                builder.setPositiveButton(model.getButtonText(AlertDialogModel.BUTTON_POSITIVE), onClick);
            }
            if (model.hasButton(AlertDialogModel.BUTTON_NEUTRAL)) {
                builder.setNeutralButton(model.getButtonText(AlertDialogModel.BUTTON_NEUTRAL), onClick);
            }
            if (model.hasButton(AlertDialogModel.BUTTON_NEGATIVE)) {
                builder.setNegativeButton(model.getButtonText(AlertDialogModel.BUTTON_NEGATIVE), onClick);
            }
            // Runs on every close: a button click, a cancel, or setVisible(false).
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    model.setShowing(false);
                    // Closed without a button: cancelled.
                    if (!buttonPressed && callback != null) {
                        callback.onComplete();
                    }
                    onDialogClosed(AlertDialogControl.this);
                }
            });
            dialog = builder.create();
            dialog.show();
            model.setShowing(true);
        }

        @Override
        public void setProgress(int progress) {
        }

        @Override
        public void setVisible(boolean visible) {
            if (dialog == null) {
                return;
            }
            // Hiding dismisses the dialog, which runs the dismiss listener: the showing flag goes
            // false and onDialogClosed runs. Showing again brings back the same dialog but does
            // not put it back in the showing map.
            if (visible) {
                dialog.show();
                model.setShowing(true);
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * A spinner over the activity's content while a page loads: start shows it, stop hides it.
     */
    static final class LoadingIndicator implements ServiceController {
        private final Activity activity;
        /**
         * Made on the first start and kept; later starts and stops only toggle its visibility.
         */
        private ProgressBar spinner;
        private boolean active;

        LoadingIndicator(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public void start() {
            if (spinner == null) {
                spinner = new ProgressBar(activity);
                // The spinner is added to the activity's content frame, centered over the page.
                // This touches views, so start must run on the main thread.
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            spinner.setVisibility(View.VISIBLE);
            active = true;
        }

        @Override
        public void stop() {
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
            // A stop before any start has nothing to hide, but it still marks the indicator
            // inactive.
            active = false;
        }

        @Override
        public void reset() {
            stop();
        }
    }
}
