// Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Set only by a test's own call: every load then answers onAdFailedToLoad. */
    public static boolean failLoads = false;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
