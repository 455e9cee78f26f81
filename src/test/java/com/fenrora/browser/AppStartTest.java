package com.fenrora.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.fenrora.browser.config.BuildMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainProcessSetsUpStorageComponentAndDatabase() {
        BlackFyreApp app = (BlackFyreApp) RuntimeEnvironment.getApplication();
        assertEquals(app.getFilesDir() + "/default", BlackFyreApp.Companion.getStoragePath());
        assertEquals(BuildMode.RELEASE, app.appConfig.getBuildMode());
        assertSame(app.getApplicationComponent().getDataRepository(), app.dataManager);
        assertTrue(new File(BlackFyreApp.storagePath, "browser_bookmark.db").isFile());
    }
}
