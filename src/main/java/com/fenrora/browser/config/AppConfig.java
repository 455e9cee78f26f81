/*
 * Wraps the BuildMode it is given at construction in an immutable field.
 */
package com.fenrora.browser.config;

public final class AppConfig {

    private final BuildMode buildMode;

    public AppConfig(BuildMode buildMode) {
        this.buildMode = buildMode;
    }
}
