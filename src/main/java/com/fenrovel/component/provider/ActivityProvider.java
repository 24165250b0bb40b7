package com.fenrovel.component.provider;

import android.app.Activity;

import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.ProgressControl;
import com.fenrovel.component.provider.impl.SelectableListModel;
import com.fenrovel.component.provider.impl.ServiceController;

/**
 * Activity module contract: attach an activity, show dialogs and a loading indicator on it, and
 * finish the current one.
 */
public interface ActivityProvider extends IModuleProvider {
    ProgressControl showDialog(int dialogId, SelectableListModel model, ProgressCallback callback);

    void attachActivity(Activity a);

    ServiceController createLoadingIndicator(Activity a);

    SelectableListModel createDialogModel();

    Activity getCurrentActivity();

    void finishActivity();
}
