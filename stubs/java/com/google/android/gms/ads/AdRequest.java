// Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here). Its loads are
// answered on the main looper: onAdLoaded, or onAdFailedToLoad while failLoads is set.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Set only by a test's own call: every load then fails. */
    public static boolean failLoads = false;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Posts the answer of one load; done runs first with whether the load succeeded. */
    static void answer(final AdListener listener, final Answer done) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean loaded = !failLoads;
                done.loaded(loaded);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface Answer {
        void loaded(boolean loaded);
    }
}
