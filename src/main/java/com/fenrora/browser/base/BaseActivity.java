package com.fenrora.browser.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fenrora.browser.BlackFyreApp;
import com.fenrora.browser.data.DataRepository;
import com.fenrora.browser.utils.StatusBarUtils;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * The base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Ends with the screen: it is cancelled in onDestroy.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));

    public final Context getMContext() {
        return this;
    }

    public final Activity getMActivity() {
        return this;
    }

    public final Context getContext() {
        return getMContext();
    }

    public final Activity getActivity() {
        return getMActivity();
    }

    /**
     * True when the screen was opened for a private (incognito) page.
     */
    public final boolean isIncognito(Activity activity) {
        return activity.getIntent().getBooleanExtra("isIncognito", false);
    }

    public final boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Recolours the status bar from the theme just set on context, with dark icons on a light theme.
     */
    public final void updateTheme(Context context, Activity activity, boolean isLight) {
        StatusBarUtils.setStatusBar(activity);
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(isLight);
    }

    public final CoroutineScope getScope() {
        return scope;
    }

    public final DataRepository getDataRepository() {
        return ((BlackFyreApp) getApplication()).dataManager;
    }

    /**
     * Called once the screen's views are set up; a screen overrides it to act on them.
     */
    protected void afterViewsInitialized() {
    }

    @Override
    protected void onDestroy() {
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }
}
