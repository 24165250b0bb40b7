package com.fenrovel.component.provider;

import android.app.Activity;

import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.ProgressControl;
import com.fenrovel.component.provider.impl.DialogModel;
import com.fenrovel.component.provider.impl.ServiceController;

/**
 * Activity module contract: attach an activity, show dialogs and a loading indicator on it, and
 * finish the current one.
 */
public interface ActivityProvider extends IModuleProvider {
    ProgressControl showDialog(int dialogId, DialogModel model, ProgressCallback callback);

    void attachActivity(Activity a);

    ServiceController createLoadingIndicator(Activity a);

    DialogModel createDialogModel();

    Activity getCurrentActivity();

    void finishActivity();
}
