/*
 * Sets up the app process: static handles to the application, a dependency graph, the browser
 * engine, the database, Firebase and app-level helpers. Only the process whose name equals the
 * package name gets the full setup; any other process of the app keeps just the static context
 * handles. The static fields are written in onCreate and read through Companion, so callers must
 * not read them before onCreate has run.
 */
package com.fenrora.browser;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrora.browser.config.AppConfig;
import com.fenrora.browser.config.BuildMode;
import com.fenrora.browser.data.DataRepository;
import com.fenrora.browser.database.BlackFyreDataBase;
import com.fenrora.browser.di.AppComponent;
import com.fenrora.browser.di.AppComponentFactory;
import com.fenrora.browser.di.ComponentInjector;
import com.fenrora.browser.utils.ActivityLifecycleTracker;
import com.fenrora.browser.utils.AppManager;
import com.fenrora.browser.utils.AppSetup;
import com.fenrora.browser.utils.ProcessNameHelper;

import engine.browser.web.core.BrowserEngine;

import kotlin.collections.CollectionsKt;

public final class BlackFyreApp extends Application {

    public static final Companion Companion = new Companion();

    static {
        // Runs once when the class loads, before any activity inflates a layout, so vector
        // drawables from resources can be used on older platform levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays null in non-main processes because onCreate returns before building it.
     */
    public AppComponent applicationComponent;

    public DataRepository dataManager;
    public AppConfig appConfig;

    public static Context mContext;
    public static Application mApplication;
    /**
     * Set only in the main process, so it is null elsewhere.
     */
    public static String storagePath;

    private AppConfig createAppConfig() {
        return new AppConfig(BuildMode.RELEASE);
    }

    public final AppComponent getApplicationComponent() {
        return applicationComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here rather than in onCreate so secondary dex files are loaded before any class in
        // them is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mApplication = this;
        // A process started for a component with its own process name gets a different name here
        // and returns early below, skipping the engine, database and Firebase setup.
        String currentProcessName = ProcessNameHelper.INSTANCE.getProcessName(this);

        String packageName = getPackageName();
        if (!TextUtils.equals(currentProcessName, packageName)) {
            return;
        }

        // For example, a files dir of "/data/user/0/pkg/files" gives
        // "/data/user/0/pkg/files/default"; the engine and the database both get this same path.
        storagePath = getFilesDir() + "/default";
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        AppComponent.Builder builder = AppComponentFactory.builder();
        builder.setApplication(this);
        builder.setAppConfig(createAppConfig());
        applicationComponent = builder.build();
        // Must follow build() above, since injection reads the component just stored in
        // applicationComponent.
        ComponentInjector.from(this).inject(this);
        BrowserEngine.INSTANCE.init(this, storagePath);
        BrowserEngine.INSTANCE.setDebug(false);
        BrowserEngine.INSTANCE.setIgnoredUrls(CollectionsKt.listOf(new String[]{"file:///android_asset/blank.html"}));
        BlackFyreDataBase.INSTANCE.init(mContext, storagePath);
        FirebaseApp.initializeApp(mContext);
        AppSetup.setup(mContext);
        // Comes after FirebaseApp.initializeApp because Crashlytics.getInstance needs the default
        // Firebase app to exist.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        AppManager.INSTANCE.init(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Application getApplication() {
            return BlackFyreApp.mApplication;
        }

        public final Context getContext() {
            return BlackFyreApp.mContext;
        }

        public final String getStoragePath() {
            return BlackFyreApp.storagePath;
        }
    }

}
