/*
 * On view creation it reads the stored theme code from the host activity's prefs store, checks the
 * matching radio button and applies that mode. Each later choice is saved first and then applied
 * through the same activity.
 */
package com.fenrora.browser.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.fenrora.browser.R;
import com.fenrora.browser.ThemeMode;
import com.fenrora.browser.setting.Setting2Activity;

/**
 * The theme mode choice: light, dark or follow the system, with the stored mode checked and applied.
 */
public final class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be a Setting2Activity; any other host throws ClassCastException here.
        Setting2Activity activity = (Setting2Activity) requireActivity();
        RadioGroup group = view.findViewById(R.id.setting_theme_group);
        int stored = activity.getPrefsStore().getThemeMode();
        // Any code other than LIGHT's 0 or DARK's 1 checks the system button, so both 2 and an
        // unknown 7 show as system.
        group.check(stored == ThemeMode.LIGHT.getValue() ? R.id.setting_theme_light
                : stored == ThemeMode.DARK.getValue() ? R.id.setting_theme_dark : R.id.setting_theme_system);
        activity.setThemeMode(stored);
        // The listener is attached after the initial check, so restoring the stored choice does
        // not write it back.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            ThemeMode mode = checkedId == R.id.setting_theme_light ? ThemeMode.LIGHT
                    : checkedId == R.id.setting_theme_dark ? ThemeMode.DARK : ThemeMode.SYSTEM;
            activity.getPrefsStore().setThemeMode(mode.getValue());
            activity.setThemeMode(mode.getValue());
        });
    }
}
