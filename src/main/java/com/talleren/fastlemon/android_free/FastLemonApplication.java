package com.talleren.fastlemon.android_free;

import android.app.Application;

import com.kmgAndroid.kmgContext;

public class FastLemonApplication extends Application {
    /**
     * Time of the last accepted tap, shared by the buttons that ignore taps within 500 ms.
     */
    public static long mLastClickTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so kmgActivity's launcher check passes on
        // a normal start.
        kmgContext.SetAppContext(getApplicationContext());
    }
}
