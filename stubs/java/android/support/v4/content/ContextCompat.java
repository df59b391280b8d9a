// Stand-in for the Android support library's ContextCompat (not served by a registry reached here).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Always calls Context.getColor, unlike the library, which falls back below API 23.
        return context.getColor(id);
    }
}
