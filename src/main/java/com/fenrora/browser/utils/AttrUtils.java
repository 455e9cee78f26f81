package com.fenrora.browser.utils;

import android.content.Context;
import android.util.TypedValue;

public final class AttrUtils {

    private AttrUtils() {
    }

    /**
     * The resource id that the theme attribute attr points at.
     */
    public static int getAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
