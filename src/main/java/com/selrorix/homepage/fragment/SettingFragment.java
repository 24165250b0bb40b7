/*
 * onCreateView builds its view in code: a single TextView showing R.string.setting at 22 sp,
 * centered horizontally. No layout file is inflated, and the view is returned unattached for the
 * fragment manager to add.
 */
package com.selrorix.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.R;

/**
 * The settings screen opened from the lock screen and its panel.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.setting);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        return title;
    }
}
