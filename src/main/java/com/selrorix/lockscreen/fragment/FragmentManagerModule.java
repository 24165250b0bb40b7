/*
 * Remembers the last activity and container id passed to openFragment and replaces that
 * container's content with fragments built from TaskBuilders. A builder that arrives while no
 * activity is held is kept, only the latest one, and is opened by the next openFragment. Every
 * method synchronizes on the module, so the held activity, container id, pending builder and open
 * flag change together.
 */
package com.selrorix.lockscreen.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenrovel.component.provider.FragmentManagerProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.TaskBuilder;

import panel.Logger;
import panel.LoggerFactory;

/**
 * Opens fragments by class name in the container of the activity that opened it last. A fragment
 * asked for before any activity is there opens when one comes.
 */
public class FragmentManagerModule extends AbstractModule implements FragmentManagerProvider {

    private static Logger log = LoggerFactory.getLogger(FragmentManagerModule.class);

    private FragmentActivity activity;
    private int containerId;
    private TaskBuilder pending;
    private boolean open;

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.fragmentManager;
    }

    @Override
    public synchronized void openFragment(Activity activity, int containerId) {
        this.activity = (FragmentActivity) activity;
        this.containerId = containerId;
        // In a new activity no fragment counts as open until a builder is opened in it.
        this.open = false;
        if (pending != null) {
            TaskBuilder builder = pending;
            pending = null;
            openPendingTask(builder);
        }
    }

    @Override
    public synchronized void closeFragment(Activity activity) {
        // Only the held activity clears the fields, so a late close from an activity that was
        // already replaced leaves the new one in place.
        if (this.activity == activity) {
            this.activity = null;
            this.open = false;
        }
    }

    @Override
    public synchronized boolean isFragmentOpen() {
        return open;
    }

    /**
     * The builder's name is the fragment's class, its task data the fragment's arguments and its
     * identifier the fragment's tag.
     */
    @Override
    public synchronized void openPendingTask(TaskBuilder builder) {
        if (activity == null) {
            // Overwrites any earlier pending builder, so only the last request survives until an
            // activity comes.
            pending = builder;
            return;
        }
        log.info("open fragment:{}", builder.getName());
        Fragment fragment = Fragment.instantiate(activity, builder.getName(), builder.getTaskData());
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, builder.getIdentifier())
                .commitAllowingStateLoss();
        open = true;
    }
}
