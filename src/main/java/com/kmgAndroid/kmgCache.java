package com.kmgAndroid;

import android.content.Context;

public final class kmgCache {

    /**
     * The string stored under key in the preferences file named file, "" when absent.
     */
    public static String GetLocalCache(Context context, String file, String key) {
        // A missing key and a stored empty string both read as "".
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
