package com.fenrora.browser.di;

import com.fenrora.browser.BlackFyreApp;

/**
 * Fills the application's fields from its component, which must be built first.
 */
public final class ComponentInjector {

    private final AppComponent component;

    private ComponentInjector(AppComponent component) {
        this.component = component;
    }

    public static ComponentInjector from(BlackFyreApp app) {
        return new ComponentInjector(app.getApplicationComponent());
    }

    public final void inject(BlackFyreApp app) {
        app.appConfig = component.getAppConfig();
        app.dataManager = component.getDataRepository();
    }
}
