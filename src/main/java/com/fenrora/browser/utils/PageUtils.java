/*
 * Writes one debug log line for each page shown, with the page and the activity's class.
 */
package com.fenrora.browser.utils;

import android.app.Activity;
import android.util.Log;

public final class PageUtils {

    private PageUtils() {
    }

    /**
     * Logs the page that is shown.
     */
    public static void onPageShow(Activity activity, String page, boolean incognito) {
        // For example, page home in an incognito HomeActivity logs "page shown: home
        // (HomeActivity, incognito)".
        Log.d("PageUtils", "page shown: " + page + " (" + activity.getClass().getSimpleName() + (incognito ? ", incognito)" : ")"));
    }
}
