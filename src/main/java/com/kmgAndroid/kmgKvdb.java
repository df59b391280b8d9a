package com.kmgAndroid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store kept in the app's SharedPreferences.
 */
public final class kmgKvdb {
    private static final String FileName = "kmgKvdb";

    private static SharedPreferences prefs() {
        // Throws NullPointerException if the application context has not been set yet.
        return kmgContext.GetAppContext().getSharedPreferences(FileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static <T> T Get(String key, Class<T> cls) {
        // Throws ClassCastException when the stored value has another type; Set here only ever
        // stores strings.
        return cls.cast(prefs().getAll().get(key));
    }

    public static void Set(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
