/*
 * Hosts a fragment container inside an activity and routes the launching intent by its "uikey"
 * extra. onCreate opens the container fragment, sets the layout and routes the intent. onNewIntent
 * swaps in the new intent before routing again. Only "SettingFragment" keeps the activity open: it
 * queues a pending task for the settings fragment. A null intent or any other value finishes the
 * activity. onDestroy closes the fragment that onCreate opened.
 */
package com.selrorix.lockscreen;

import android.content.Intent;
import android.os.Bundle;

import com.fenrovel.component.provider.FragmentManagerProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.TaskBuilder;
import com.selrorix.R;
import com.selrorix.plugin.module.abs.ActivityModuleBase;

import panel.Logger;
import panel.LoggerFactory;

public class ExternalContainerModule extends ActivityModuleBase {
    private Logger logger = LoggerFactory.getLogger(ExternalContainerModule.class);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // openFragment gets the container id before setContentView inflates
        // lock_external_container, and closeFragment in onDestroy is its counterpart.
        FragmentManagerProvider fragmentManagerProvider = ModuleProviders.getFragmentManagerProvider();
        getActivity();
        int containerId = R.id.external_container_lock;
        fragmentManagerProvider.openFragment(getActivity(), containerId);
        logger.info("onCreate()");
        getActivity().setContentView(R.layout.lock_external_container);
        processExtraIntent();

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.info("onNewIntent");
        // setIntent must run before processExtraIntent, which reads getActivity().getIntent();
        // without it the old extras would be routed again.
        getActivity().setIntent(intent);
        processExtraIntent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FragmentManagerProvider fragmentManagerProvider = ModuleProviders.getFragmentManagerProvider();
        getActivity();
        fragmentManagerProvider.closeFragment(getActivity());
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Reads "uikey" from the current intent. For example, uikey "SettingFragment" sets found and
     * queues the task, so the activity stays. A missing extra is null, so equals fails and the
     * activity is finished.
     */
    private void processExtraIntent() {
        logger.info("processExtraIntent");
        boolean found = false;

        Intent intent = getActivity().getIntent();
        if (intent == null) {
            // With no intent the activity finishes at once and no task is queued.
            getActivity().finish();
            logger.wtf("intent is null.");
            return;
        }
        intent.getAction();
        String uiValue = intent.getStringExtra("uikey");
        logger.info("processExtraIntent uiValue={}", uiValue);

        if ("SettingFragment".equals(uiValue)) {
            found = true;
            logger.info("gotoSettingFragment");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLeaveSelrorixFlag", true);
            TaskBuilder builder = new TaskBuilder();
            builder.setIdentifier("SettingFragment").setName("com.selrorix.homepage.fragment.SettingFragment").setTaskData(bundle);
            // The task carries the identifier "SettingFragment", the fragment class name and the
            // bundle with isLeaveSelrorixFlag set to true.
            ModuleProviders.getFragmentManagerProvider().openPendingTask(builder);
        }

        // found stays false for every uikey except "SettingFragment".
        if (!found) {
            getActivity().finish();
        }
    }
}
