package com.fenrora.browser.base;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public final Context getMContext() {
        return this;
    }

    public final Activity getMActivity() {
        return this;
    }

    /**
     * True when the screen was opened for a private (incognito) page.
     */
    public final boolean isIncognito(Activity activity) {
        return activity.getIntent().getBooleanExtra("isIncognito", false);
    }
}
