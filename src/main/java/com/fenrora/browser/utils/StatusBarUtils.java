package com.fenrora.browser.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.fenrora.browser.R;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Colours the status bar like the title bar, with the theme's pageForeground.
     */
    public static void setStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, AttrUtils.getAttrResId(activity, R.attr.pageForeground)));
    }
}
