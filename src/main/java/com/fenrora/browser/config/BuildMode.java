/*
 * The build modes an AppConfig can carry; RELEASE is the only one.
 */
package com.fenrora.browser.config;

public enum BuildMode {
    RELEASE
}
