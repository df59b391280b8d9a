package com.kmgAndroid;

import android.app.Activity;
import android.content.Intent;

public final class kmgActivity {

    /**
     * Returns false once the application context is set. Otherwise the launcher activity is
     * started in its place and this one finishes.
     */
    public static boolean JumpToLancherActivityIfNotInit(Activity activity) {
        if (kmgContext.GetAppContext() != null) {
            return false;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher entry; this
        // activity still finishes either way.
        Intent it = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (it != null) {
            activity.startActivity(it);
        }
        activity.finish();
        return true;
    }
}
