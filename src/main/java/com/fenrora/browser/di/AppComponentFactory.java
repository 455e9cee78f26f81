/*
 * Hands out AppComponent builders, a new one on each call.
 */
package com.fenrora.browser.di;

public final class AppComponentFactory {

    private AppComponentFactory() {
    }

    public static AppComponent.Builder builder() {
        return new AppComponent.Builder();
    }
}
