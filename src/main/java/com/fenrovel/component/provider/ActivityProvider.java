package com.fenrovel.component.provider;

import android.app.Activity;

import com.fenrovel.component.provider.impl.ProgressCallback;
import com.fenrovel.component.provider.impl.ProgressControl;
import com.fenrovel.component.provider.impl.SelectableListModel;
import com.fenrovel.component.provider.impl.ServiceController;

/**
 * Activity module contract: attach an activity, build views and helpers for it, and finish the
 * current one.
 */
public interface ActivityProvider extends IModuleProvider {
    ProgressControl createActivityView(int viewId, SelectableListModel model, ProgressCallback callback);

    void attachActivity(Activity a);

    ServiceController createActivityHelper(Activity a);

    SelectableListModel getActivityState();

    Activity getCurrentActivity();

    void finishActivity();
}
