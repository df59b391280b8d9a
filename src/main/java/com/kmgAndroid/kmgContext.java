package com.kmgAndroid;

import android.content.Context;

/**
 * Holds the application context for code that runs outside any activity.
 */
public final class kmgContext {
    private static Context appContext;

    public static void SetAppContext(Context context) {
        appContext = context;
    }

    /**
     * Null until SetAppContext runs, which FastLemonApplication does in onCreate.
     */
    public static Context GetAppContext() {
        return appContext;
    }
}
