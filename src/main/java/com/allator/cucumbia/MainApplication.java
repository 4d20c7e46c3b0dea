/*
 * Holds the application context for static callers and a visibility flag that ActivityMain raises
 * in onResume and lowers in onPause; the context is set in onCreate before ActiveAndroid is
 * initialized, so getAppContext returns null before then.
 */
package com.allator.cucumbia;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;

/**
 * Application: keeps the application context and whether ActivityMain is on screen
 */
public class MainApplication extends Application {

    private static Context context;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActiveAndroid.initialize(this);
    }

    public static Context getAppContext() {
        return context;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
