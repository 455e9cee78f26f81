/*
 * Keeps one shared reference to the Application passed to init; each later call replaces it.
 */
package com.fenrora.browser.utils;

import android.app.Application;

public final class AppManager {

    public static final AppManager INSTANCE = new AppManager();

    private Application application;

    private AppManager() {
    }

    public final void init(Application application) {
        this.application = application;
    }
}
