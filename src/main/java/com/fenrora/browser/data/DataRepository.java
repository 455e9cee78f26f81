package com.fenrora.browser.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenrora.browser.ThemeMode;

/**
 * The app's data access, built once by the component for the whole application. Settings live in
 * SharedPreferences.
 */
public final class DataRepository {

    private static final String PREFS_NAME = "blackfyre_settings";
    private static final String KEY_THEME_MODE = "theme_mode";

    private final Application application;

    public DataRepository(Application application) {
        this.application = application;
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen ThemeMode value; SYSTEM until one is chosen.
     */
    public final int getThemeMode() {
        return prefs().getInt(KEY_THEME_MODE, ThemeMode.SYSTEM.getValue());
    }

    public final void setThemeMode(int themeMode) {
        prefs().edit().putInt(KEY_THEME_MODE, themeMode).apply();
    }
}
