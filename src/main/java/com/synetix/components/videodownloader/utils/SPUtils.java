/*
 * Holds the shared preferences file and one editor for the video downloader as static state. init
 * must run before any code that uses them.
 */
package com.synetix.components.videodownloader.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.synetix.components.videodownloader.VideoDL;

public final class SPUtils {

    private static final String FILE_NAME = "SP_VIDEODL";

    private static Application application;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor edit;

    public static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public final void init(Application application) {
        SPUtils.application = application;
        // Opens the file through the application held by VideoDL, not the argument, so VideoDL
        // must already have its application.
        sharedPreferences = VideoDL.INSTANCE.getApplication$videodownloader_release().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        // One editor is created here and shared by every later user of this class.
        edit = sharedPreferences.edit();
    }

}
