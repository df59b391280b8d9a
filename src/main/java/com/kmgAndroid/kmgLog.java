package com.kmgAndroid;

import android.util.Log;

public final class kmgLog {

    /**
     * Writes its arguments, separated by spaces, as one log line.
     */
    public static void Log(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            // No arguments log an empty line; a null argument appears as "null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        Log.i("kmgLog", sb.toString());
    }
}
