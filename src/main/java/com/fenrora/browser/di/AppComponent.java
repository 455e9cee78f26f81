/*
 * Built once through its Builder, it creates the DataRepository from the given Application and
 * keeps the given AppConfig; ComponentInjector then copies both into the app.
 */
package com.fenrora.browser.di;

import android.app.Application;

import com.fenrora.browser.config.AppConfig;
import com.fenrora.browser.data.DataRepository;

/**
 * Holds the application-wide objects. Build it with AppComponentFactory.builder().
 */
public final class AppComponent {

    private final AppConfig appConfig;
    private final DataRepository dataRepository;

    private AppComponent(Application application, AppConfig appConfig) {
        this.appConfig = appConfig;
        // Each component creates its own DataRepository, and the getter returns that same instance
        // on every call.
        this.dataRepository = new DataRepository(application);
    }

    public final AppConfig getAppConfig() {
        return appConfig;
    }

    public final DataRepository getDataRepository() {
        return dataRepository;
    }

    public static final class Builder {
        private Application application;
        private AppConfig appConfig;

        /**
         * Package-private, so code outside this package can get a Builder only from
         * AppComponentFactory.builder().
         */
        Builder() {
        }

        public final void setApplication(Application application) {
            this.application = application;
        }

        public final void setAppConfig(AppConfig appConfig) {
            this.appConfig = appConfig;
        }

        /**
         * Nothing checks that the setters were called; an unset field reaches the constructor as
         * null.
         */
        public final AppComponent build() {
            return new AppComponent(application, appConfig);
        }
    }
}
