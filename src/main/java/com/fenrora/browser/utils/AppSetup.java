/*
 * Creates the folder at the app's storage path, together with any missing parent folders, whenever
 * setup is called.
 */
package com.fenrora.browser.utils;

import android.content.Context;

import com.fenrora.browser.BlackFyreApp;

import java.io.File;

public final class AppSetup {

    private AppSetup() {
    }

    /**
     * Makes sure the browser's storage folder exists.
     */
    public static void setup(Context context) {
        new File(BlackFyreApp.Companion.getStoragePath()).mkdirs();
    }
}
