/*
 * Builds a frame holding one button on the first request and keeps it; a click sends a
 * package-limited intent that opens the settings screen. The show, hide and reset calls only
 * change the button's visibility, and they do nothing until getSettingView has built it, so
 * isSettingsShown is false before then.
 */
package com.selrorix.lockscreen.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.SettingPageProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.planting.utils.IntentUtil;
import com.selrorix.R;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The lock screen's settings entry: a button in the top corner that opens the settings, shown
 * and hidden as the lock screen asks.
 */
public class SettingPageModule extends AbstractModule implements SettingPageProvider {

    private static Logger log = LoggerFactory.getLogger(SettingPageModule.class);

    /**
     * Both stay null until getSettingView runs. Every other method checks entry for null instead
     * of building it.
     */
    private FrameLayout settingView;
    private Button entry;

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.settingPage;
    }

    @Override
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        return IStatusProvider.PROCESS_TYPE.lockscreen;
    }

    /**
     * Made once; the lock screen puts it in its settings slot.
     */
    @Override
    public View getSettingView() {
        if (settingView == null) {
            // The same frame is returned on every call, so a caller adding it to a new parent must
            // first remove it from the old one.
            settingView = new FrameLayout(getContext());
            entry = new Button(getContext());
            entry.setText(R.string.setting);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettings();
                }
            });
            // Top-right gravity inside the frame pins the button to that corner, whatever size the
            // frame is given.
            settingView.addView(entry, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        return settingView;
    }

    /**
     * The same request the panel's settings item makes.
     */
    private void openSettings() {
        Intent intent = new Intent("android.intent.action.lock.external");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Limiting the intent to this app's package keeps a matching activity in another app from
        // answering it.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("uikey", "SettingFragment");
        log.info("openSettings");
        IntentUtil.startActivity(intent);
    }

    @Override
    public void showSettings() {
        if (entry != null) {
            entry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSettings() {
        if (entry != null) {
            entry.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSettingsShown() {
        // Only VISIBLE counts, so this is false both before the button exists and after
        // hideSettings has set it to GONE.
        return entry != null && entry.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isSettingsEnabled() {
        // Tied to the module's enabled state from AbstractModule, not to whether the button is
        // visible.
        return isEnable();
    }

    /**
     * The entry keeps no values of its own, so there is nothing to write.
     */
    @Override
    public void saveSettings() {
        log.info("saveSettings shown:{}", isSettingsShown());
    }

    @Override
    public void resetSettings() {
        // Reset means visible again, the state a newly built button starts in.
        showSettings();
    }
}
