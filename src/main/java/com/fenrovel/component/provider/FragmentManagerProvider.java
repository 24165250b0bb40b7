package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.TaskBuilder;

public interface FragmentManagerProvider extends IModuleProvider {

    void openFragment();

    void closeFragment();

	boolean isFragmentOpen();

	/**
	 * Opens the fragment the builder names once the container is there.
	 */
	void openPendingTask(TaskBuilder builder);
}
