/*
 * Returns the app's private data directory path, taken from the application context's
 * ApplicationInfo.
 */
package github.com.bronze1man.kmg.kmgFile.kmgGetDataDirPath;

import com.kmgAndroid.kmgContext;

public final class kmgGetDataDirPath {

    public static String kmgGetDataDirPath() {
        return kmgContext.GetAppContext().getApplicationInfo().dataDir;
    }

}
