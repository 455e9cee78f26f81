/*
 * Theme choices paired with the int codes kept in settings: LIGHT is 0, DARK is 1 and SYSTEM is 2.
 */
package com.fenrora.browser;

public enum ThemeMode {
    LIGHT(0),
    DARK(1),
    SYSTEM(2);

    private final int value;

    ThemeMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
