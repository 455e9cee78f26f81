/*
 * Checks how the application starts under Robolectric. In the main process it puts the storage
 * path under the files folder, takes the config and data repository from its component, and
 * creates the bookmark database file. In a process whose name ends in :remote, onCreate sets only
 * the static context and leaves the storage path null.
 */
package com.fenrora.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainProcessSetsUpStorageComponentAndDatabase() {
        BlackFyreApp app = (BlackFyreApp) RuntimeEnvironment.getApplication();
        assertEquals(app.getFilesDir() + "/default", BlackFyreApp.Companion.getStoragePath());
        assertSame(app.getApplicationComponent().getAppConfig(), app.appConfig);
        assertNotNull(app.appConfig);
        assertSame(app.getApplicationComponent().getDataRepository(), app.dataManager);
        assertTrue(new File(BlackFyreApp.storagePath, "browser_bookmark.db").isFile());
    }

    @Test
    public void otherProcessStopsAfterSettingTheContext() {
        BlackFyreApp app = (BlackFyreApp) RuntimeEnvironment.getApplication();
        // A process entry with this process's pid, so the process-name lookup reports the :remote
        // name.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":remote", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(remote));
        // The static fields are cleared first, so the assertions see only what this second
        // onCreate sets.
        BlackFyreApp.storagePath = null;
        BlackFyreApp.mContext = null;
        app.onCreate();
        assertSame(app, BlackFyreApp.Companion.getContext());
        assertNull(BlackFyreApp.Companion.getStoragePath());
    }
}
