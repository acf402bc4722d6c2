/*
 * Starts the Mobile Ads SDK once at process start and keeps a static handle to this application
 * object. It also holds two static flags that activities update through the static lifecycle
 * hooks, so other code can ask whether the app is currently showing or was minimized.
 */
package com.devs.calculateme;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    public static final boolean ENABLE_DEBUGGER = false;
    private static MyApplication appInstance;

    private static boolean activityVisible;
    private static boolean activityMinimize;

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
    }

    public static void activityResumed() {
        activityMinimize = false;
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isAppVisible() {
        return activityVisible;
    }

    public static boolean isAppMinimize() {
        return activityMinimize;
    }

    /**
     * Only activityResumed clears this flag again; activityPaused leaves it untouched.
     */
    public static void activityDestroyed() {
        activityMinimize = true;
    }

    public static MyApplication getInstance() {
        return appInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);

        // getInstance returns null until this line runs.
        appInstance = this;
    }

    public static void log(String tag, String message) {
    }
}
