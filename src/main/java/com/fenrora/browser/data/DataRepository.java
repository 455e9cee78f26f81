package com.fenrora.browser.data;

import android.app.Application;

/**
 * The app's data access, built once by the component for the whole application.
 */
public final class DataRepository {

    private final Application application;

    public DataRepository(Application application) {
        this.application = application;
    }
}
