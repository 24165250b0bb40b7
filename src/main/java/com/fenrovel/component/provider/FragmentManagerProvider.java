/*
 * Declares how fragments are placed: openFragment binds an activity and a container id,
 * closeFragment unbinds it, and openPendingTask hands over a TaskBuilder naming the fragment to
 * open.
 */
package com.fenrovel.component.provider;

import android.app.Activity;

import com.fenrovel.component.provider.impl.TaskBuilder;

public interface FragmentManagerProvider extends IModuleProvider {

    /**
     * Fragments open from now on in the activity's container with the given id.
     */
    void openFragment(Activity activity, int containerId);

    /**
     * The activity closes; no fragment opens in it any more.
     */
    void closeFragment(Activity activity);

	boolean isFragmentOpen();

	/**
	 * Opens the fragment the builder names once the container is there.
	 */
	void openPendingTask(TaskBuilder builder);
}
